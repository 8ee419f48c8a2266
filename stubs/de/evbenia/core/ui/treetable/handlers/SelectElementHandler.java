// Stand-in for the host's "select element" command: the explorer's table handles it (ExplorerPane).
package de.evbenia.core.ui.treetable.handlers;

import de.evbenia.core.commands.CommandType;

public class SelectElementHandler
{
	public static final CommandType COMMAND = new CommandType ("select element");
}
