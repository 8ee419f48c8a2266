// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.*;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.ResizeTracker;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.treetable.control.RefreshHandler;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;

public class FreeTextEditorTemplate extends Figure implements ICellEditorTemplate {
    public ResizeTracker resizeTracker;
    public Text text;
    public RefreshHandler refreshHandler;
    public TreeCell cell;
    protected void adaptBoundIndent(TreeCell p0, Rectangle p1) {}
    public void insert(List<KeyEvent> p0) {}
    public void setCell(TreeCell p0, Rectangle p1) {}
    public void startEditing(MouseEvent p0, RefreshHandler p1) {}
    public FreeTextEditorTemplate(boolean p0) {}
    public FreeTextEditorTemplate() {}
    public Dimension minSize;
}
