// Stand-in for the host's command handler: an owner, the command type it executes, and its enabled state.
package de.evbenia.core.commands;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class CommandHandler
{
	final Object owner;
	final CommandType type;
	private volatile boolean enabled;

	/** The host runs the handler in the calling (UI) thread; here every handler runs there. */
	public boolean sameThread;

	public CommandHandler (Object owner, CommandType type)
	{
		this (owner, type, true);
	}

	/** A handler of a table, enabled or not from the start. */
	public CommandHandler (TreeTable table, CommandType type, boolean enabled)
	{
		this ((Object) table, type, enabled);
	}

	private CommandHandler (Object owner, CommandType type, boolean enabled)
	{
		this.owner = owner;
		this.type = type;
		this.enabled = enabled;
	}

	public void execute (ActivityContext ctx)
	{
	}

	public boolean isEnabled ()
	{
		return enabled;
	}

	public void setEnabled (boolean enabled)
	{
		this.enabled = enabled;
	}

	/** Fails unless the context's primary element is of the expected type. */
	public void checkInputType (ActivityContext ctx, Class<?> expected)
	{
		Object element = ctx == null ? null : ctx.primaryElement;
		if (!expected.isInstance (element))
		{
			throw new IllegalArgumentException (type + ": " + expected.getSimpleName () + " expected, got " + element);
		}
	}

	/** Leaves the distributor and drops the listeners the handler owns. */
	public void dispose ()
	{
		CommandDistributor.removeHandler (this);
		Notifier.removeListener (this);
	}
}
