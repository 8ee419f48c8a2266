// Stand-in for the host's refresh listener (the table, for its connector): what the connector asks the table to redo.
package de.evbenia.core.ui.treetable.control;

import java.util.List;
import java.util.Set;
import de.evbenia.core.utils.MapOfSets;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public interface IRefreshListener
{
	void doRefreshLines (boolean debug);
	void stopRefreshing ();
	void refreshCells (MapOfSets<Object, TreeColumn> columnsPerType);
	void refreshColumn (TypeDefinition td, TreeColumn tc);
	void resetColumn (TypeDefinition td, TreeColumn tc);
	void columnsChanged ();
	void applyFilter ();
	void resetVariables (Set<VariableDefinition> vars);
	boolean isCellUpdating ();
	List<TreeLine> findLinesOfType (TypeDefinition td);
	void notifyCellsRefreshed (TreeColumn tc);
}
