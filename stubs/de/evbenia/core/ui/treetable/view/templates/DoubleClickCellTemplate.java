// Stand-in for the host's text cell template that reports a double click on its line's element.
package de.evbenia.core.ui.treetable.view.templates;

import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class DoubleClickCellTemplate extends DefaultTextCellTemplate
{
	public DoubleClickCellTemplate (TreeTable table)
	{
		super (table);
	}

	/** The cell was double-clicked. */
	public void doubleClicked ()
	{
		if (cell != null)
			handleDoubleClick (cell.line.data);
	}

	protected void handleDoubleClick (ITreeTableElement element)
	{
	}
}
