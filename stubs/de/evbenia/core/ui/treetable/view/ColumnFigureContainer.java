// Stand-in for the host's column container of a tree table: initialize() makes the table take its columns again.
package de.evbenia.core.ui.treetable.view;

public class ColumnFigureContainer
{
	private final TreeTable table;

	ColumnFigureContainer (TreeTable table)
	{
		this.table = table;
	}

	public void initialize ()
	{
		if (table.mgr.connector != null)
			table.mgr.refreshHandler.columnsChanged ();
	}
}
