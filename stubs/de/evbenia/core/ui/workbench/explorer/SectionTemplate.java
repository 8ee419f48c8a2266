// Stand-in for the host's explorer section template: keeps its table and cell; sections can be dragged.
package de.evbenia.core.ui.workbench.explorer;

import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class SectionTemplate extends Figure implements ICellTemplate
{
	public final TreeTable table;
	public TreeCell cell;

	public SectionTemplate (TreeTable table)
	{
		this.table = table;
	}

	public boolean canDrag ()
	{
		return true;
	}
}
