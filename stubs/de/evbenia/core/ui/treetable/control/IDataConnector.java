// Stand-in for the host's tree-table data connector: what a table asks of its data (lines, children, columns, cells).
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import de.evbenia.core.utils.MapOfSets;

public interface IDataConnector
{
	default void addRefreshListener (IRefreshListener listener) {}
	List<ITreeTableElement> getRootElements ();
	default List<ITreeTableElement> getChildren (ITreeTableElement parent) { return new ArrayList<> (); }
	List<TreeColumn> getColumns ();
	default String getNewLineText () { return null; }
	default boolean isLineElement (ITreeTableElement tte, Object element) { return tte != null && tte.getData () == element; }
	default boolean isMixedContent () { return false; }
	void updateCellContent (ITreeTableElement element, TreeCell cell, TreeColumn tc);
	/** false: the line is not final yet, its children are built at once so that its level can be analysed. */
	default boolean shallBuildLine (ITreeTableElement element) { return true; }
	/** true: the children of the line must be requested again (after their own children were built). */
	default boolean analyseLines (TreeLine line) { return false; }
	default void clearCache (TreeLine line) {}
	default void lineCreationFinished () {}
	default boolean prepareColumnsToRefresh (TreeLine line, MapOfSets<Object, TreeColumn> map) { return false; }
	default void resetVariables (TreeLine line, Set<?> vars) {}
}
