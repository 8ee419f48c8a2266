// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.*;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.IGeneralTableConstants;

public abstract class VirtualColumnHeadline extends Figure implements IGeneralTableConstants {
    public Unnamed_VirtualColumnHeadline_background background;
    public ImageFigure upDownImg;
    public Text text;
    public VirtualTreeTable table;
    protected void createContent() {}
    protected boolean doMouseDoubleClicked(MouseEvent p0) { return false; }
    public VirtualColumnHeadline(TreeColumn p0, VirtualTreeTable p1) {}
    public TreeColumn tc;
    public MenuElementContainer menuEntries;
}
