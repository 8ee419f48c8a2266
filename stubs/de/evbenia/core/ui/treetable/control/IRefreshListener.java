// Stand-in for the host's tree-table interface of this name; the table and the connectors use it as declared here.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.utils.MapOfSets;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public interface IRefreshListener {
    default void applyFilter() {}
    default void columnsChanged() {}
    default void doRefreshLines(boolean p0) {}
    default List<TreeLine> findLinesOfType(TypeDefinition p0) { return null; }
    default boolean isCellUpdating() { return false; }
    default void notifyCellsRefreshed(TreeColumn p0) {}
    default void refreshCells(MapOfSets<Object, TreeColumn> p0) {}
    default void refreshColumn(TypeDefinition p0, TreeColumn p1) {}
    default void resetColumn(TypeDefinition p0, TreeColumn p1) {}
    default void resetVariables(Set<VariableDefinition> p0) {}
    default void stopRefreshing() {}
}
