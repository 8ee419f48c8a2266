// Stand-in for the host's handler that opens the meta-model editor; it keeps the table mode the view configuration sets.
package de.evbenia.model.ui.handlers;

import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;

public class OpenMetaModelFromIconHandler extends CommandHandler
{
	public static final CommandType COMMAND = new CommandType ("openMetaModel");

	/** Open the editor with the table part shown (set while a view configuration is showing) */
	public boolean tabularMode;

	public OpenMetaModelFromIconHandler ()
	{
		super (null, COMMAND);
	}
}
