// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;

public interface IDataConnector {
    default void addRefreshListener(de.evbenia.core.ui.treetable.control.IRefreshListener p0) {}
    default List<ITreeTableElement> getRootElements() { return null; }
    default List<ITreeTableElement> getChildren(ITreeTableElement p0) { return null; }
    default List<TreeColumn> getColumns() { return null; }
    default String getNewLineText() { return null; }
    default boolean isLineElement(ITreeTableElement p0, Object p1) { return false; }
    default boolean isMixedContent() { return false; }
    default void updateCellContent(ITreeTableElement p0, TreeCell p1, TreeColumn p2) {}
}
