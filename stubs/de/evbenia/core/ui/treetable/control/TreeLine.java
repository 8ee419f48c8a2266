// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;

public class TreeLine {
    public ITreeTableElement data;
    public int getChildrenCount() { return 0; }
    public int getLevel() { return 0; }
    public List<TreeLine> filteredChildren;
    public Map<TreeColumn, TreeCell> cells;
    public boolean isNewLine;
    public TreeLine origParent;
    public void fillAllChildren() {}
    public void fillFromFilteredOrAllChildren() {}
    public List<TreeLine> getAllChildren() { return null; }
    public TreeCell getCell(TreeColumn p0) { return null; }
    public List<TreeLine> getChildren() { return null; }
    public List<TreeLine> getFilteredOrAllChildren() { return null; }
    public TreeLine getParent() { return null; }
    public TreeLine getSuccessor() { return null; }
    public TreeLine getSuccessor(int p0) { return null; }
    public boolean hasChildren() { return false; }
    public boolean registerColumnsToRefresh(Set<TreeColumn> p0) { return false; }
    public void setParent(TreeLine p0) {}
}
