// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;

public class RefreshHandler {
    public boolean isEditing;
    public void doRefreshLines(boolean p0) {}
    public boolean isInitialized() { return false; }
    public boolean isRefreshing() { return false; }
    public void refreshCells(TreeLine p0) {}
    public boolean checkRefreshing(Task p0) { return false; }
    public void applyEditorDataValue(ICellEditorTemplate p0, Object p1) {}
}
