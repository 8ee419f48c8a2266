// Stand-in for the host's connector of the variable table: one line per variable, columns name and path.
package de.evbenia.model.ui.variables.controller;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.ui.treetable.control.IDataConnector;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;

import java.util.ArrayList;
import java.util.List;

public class VariablesConnector implements IDataConnector
{
	private final VariablesController controller;

	public TreeColumn name;

	/** The column of the variables' rules */
	public TreeColumn path;

	private final List<TreeColumn> columns = new ArrayList<TreeColumn> ();

	VariablesConnector (VariablesController controller)
	{
		this.controller = controller;
		resetColumns ();
	}

	/** Creates the columns anew (their titles and widths follow the current state). */
	public void resetColumns ()
	{
		columns.clear ();
		columns.add (name = new TreeColumn (new I18NWrapper ("Variable"), 120));
		columns.add (path = new TreeColumn (new I18NWrapper ("Rule"), 300));
	}

	@Override
	public List<TreeColumn> getColumns ()
	{
		return columns;
	}

	@Override
	public List<ITreeTableElement> getRootElements ()
	{
		return new ArrayList<ITreeTableElement> (controller.getVisibleVariables ());
	}

	@Override
	public List<ITreeTableElement> getChildren (ITreeTableElement element)
	{
		return new ArrayList<ITreeTableElement> ();
	}

	@Override
	public void updateCellContent (ITreeTableElement element, TreeCell cell, TreeColumn column)
	{
		VariableFacade facade = (VariableFacade) element;
		cell.setText (column == name ? facade.var.name : facade.ruleMgr.getText ());
	}
}
