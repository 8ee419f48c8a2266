// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeColumn;

public class VirtualHeadlineArea extends Figure {
    public int getFixedWidth() { return 0; }
    public TreeColumn getLastHeadline() { return null; }
    public int getPreferredHeight() { return 0; }
    public void setFixColumn(TreeColumn p0) {}
    public TreeColumn getPreviousHeadline(TreeColumn p0) { return null; }
    public List<VirtualHeadlineArea.IEditListener> editListeners;
    public List<VirtualHeadlineArea.IRefreshListener> refreshListeners;
    public void setExpandStateColumn(VirtualColumnHeadline p0) {}
    public interface IEditListener {
        default void columnMoved(List<TreeColumn> p0) {}
        default void columnWidthChanged(TreeColumn p0) {}
    }
    public interface IRefreshListener {
        default void refresh() {}
    }
}
