// Stand-in for the host's text cell template: shows a cell's text (nothing is painted here).
package de.evbenia.core.ui.treetable.view.templates;

import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class DefaultTextCellTemplate extends Figure implements ICellTemplate
{
	public final TreeTable table;
	public TreeCell cell;

	public DefaultTextCellTemplate (TreeTable table)
	{
		this.table = table;
	}

	public Figure findMouseDoubleClickTarget (Point location)
	{
		return this;
	}
}
