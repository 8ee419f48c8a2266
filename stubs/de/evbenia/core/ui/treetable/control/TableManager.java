// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.utils.ThreadsafeList;
import de.evbenia.model.elements.entities.IElement;

public class TableManager {
    public RefreshHandler refreshHandler;
    public SortHandler sortHandler;
    public ThreadsafeList<TreeColumn> columns;
    public int getTotalLinesCount() { return 0; }
    public int getVisibleLinesCount() { return 0; }
    public EventType CELLS_REFRESHED;
    public EventType COLUMNS_MOVED;
    public EventType EXPAND_STATE_TOGGLED;
    public EventType LINES_AND_CELLS_REFRESHED;
    public EventType LINES_REFRESHED;
    public EventType REFRESHING;
    public EventType START_EDITING;
    public EventType STATISTICS_CHANGED;
    public EventType TABLE_DRILL_CHANGED;
    public TableStatistics statistics;
    public List<TreeLine> findLines(IElement p0) { return null; }
    public List<TreeLine> getAllOrCurrentRootLines() { return null; }
    public TreeLine getFirstLine() { return null; }
    public TreeLine getFirstLineFromAll() { return null; }
    public TreeLine getTreeLine(int p0) { return null; }
    public void initialize() {}
    public TreeLine setNextUpRootLine() { return null; }
    public void setOriginalRootLines() {}
    public boolean isRootLevel;
    public boolean canGoInto(TreeLine p0) { return false; }
    public void setRootLine(TreeLine p0) {}
    public void refreshColumns(Object p0) {}
    public void setInput(IDataConnector p0) {}
    public IDataConnector connector;
    public EventType FILTER_CHANGED;
}
