// Stand-in for the host's list template factory: lines are picked, not edited; a picked line's element is
// handed to applySelection.
package de.evbenia.core.ui.treetable.view.templates.factories;

import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class ListCellTemplateFactory<T> extends DefaultCellTemplateFactory
{
	public final boolean multiSelection;

	public ListCellTemplateFactory (TreeTable table, boolean multiSelection)
	{
		this.multiSelection = multiSelection;
		setTable (table);
	}

	@Override
	public ICellEditorTemplate getEditorTemplate (TreeCell cell)
	{
		return null;
	}

	/** The user picked the line: it gets the focus and its element is applied. */
	@SuppressWarnings ("unchecked")
	public boolean lineClicked (TreeLine line)
	{
		if (line == null || line.data == null)
			return false;
		table.selectionManager.setFocus (line, true);
		return applySelection ((T) line.data.getData ());
	}

	public boolean applySelection (T element)
	{
		return false;
	}
}
