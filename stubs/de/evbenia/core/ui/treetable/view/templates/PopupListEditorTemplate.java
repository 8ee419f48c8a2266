// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.*;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.RefreshHandler;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;

public class PopupListEditorTemplate extends Figure implements ICellEditorTemplate {
    public RefreshHandler refreshHandler;
    public List<MenuElement> activityList;
    protected void setLabels(TreeCell p0) {}
    public void setLabels(List<II18nMsg> p0) {}
    public boolean applySelection(MenuElement p0) { return false; }
    public boolean closeOnSelection(MenuElement p0) { return false; }
}
