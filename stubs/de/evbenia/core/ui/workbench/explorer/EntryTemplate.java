// Stand-in for the host's explorer entry template: keeps its table, pane and icon name; paints nothing.
package de.evbenia.core.ui.workbench.explorer;

import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;

public class EntryTemplate extends Figure implements ICellTemplate
{
	public final TreeTable table;
	public final ExplorerPane pane;
	public String image;

	public EntryTemplate (TreeTable table, ExplorerPane pane)
	{
		this.table = table;
		this.pane = pane;
	}

	public void setImage (String image)
	{
		this.image = image;
	}
}
