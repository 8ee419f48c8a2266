// Stand-in for the host's command entry: a menu entry that runs its command type with its context.
package de.evbenia.core.activities;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.II18nMsg;

public abstract class Command extends Activity
{
	private final CommandType type;

	public Command (II18nMsg msg, CommandType type)
	{
		super (msg);
		this.type = type;
	}

	@Override
	public void run ()
	{
		CommandDistributor.handleCommand (type, context != null ? context : new ActivityContext (null));
	}
}
