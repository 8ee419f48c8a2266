// Stand-in for the host's status line: keeps its entries (figures) in order.
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.ui.figures.Figure;

public class StatuslineArea extends Figure
{
	public void setEntry (Figure entry)
	{
		if (entry.parent != this)
			add (entry);
	}

	public void closeEntry (Figure entry)
	{
		remove (entry);
	}

	public void clear ()
	{
		removeAll ();
	}
}
