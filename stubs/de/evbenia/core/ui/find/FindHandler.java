// Stand-in for the host's find command: knows the table the find bar works on (none until one is set).
package de.evbenia.core.ui.find;

import de.evbenia.core.ui.treetable.view.TreeTable;

public class FindHandler
{
	private static final FindHandler instance = new FindHandler ();

	public TreeTable activeTable;

	public static FindHandler getDefault ()
	{
		return instance;
	}

	public boolean isActive (TreeTable table)
	{
		return table != null && table == activeTable;
	}
}
