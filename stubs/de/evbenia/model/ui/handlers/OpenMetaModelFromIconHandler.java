// Stand-in for the host's handler that opens the meta-model editor; it keeps the table mode the view configuration sets.
package de.evbenia.model.ui.handlers;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;

public class OpenMetaModelFromIconHandler extends CommandHandler
{
	public static final CommandType COMMAND = new CommandType ("openMetaModel");

	static
	{
		// the host's model UI registers its handler at start; here when the command is first used
		CommandDistributor.addHandler (new OpenMetaModelFromIconHandler ());
	}

	/** Open the editor with the table part shown (set while a view configuration is showing) */
	public boolean tabularMode;

	private OpenMetaModelFromIconHandler ()
	{
		super (null, COMMAND);
	}
}
