// Stand-in for the host's command distributor: handlers per command type; a command runs its enabled handlers at once.
package de.evbenia.core.commands;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.logging.Logger;

public class CommandDistributor
{
	private static final Map<CommandType, List<CommandHandler>> handlers = new IdentityHashMap<CommandType, List<CommandHandler>> ();

	/** Trigger (toolbar toggle) state per command type. */
	private static final Map<CommandType, Boolean> triggers = new IdentityHashMap<CommandType, Boolean> ();

	public static synchronized void addHandler (CommandHandler handler)
	{
		handlers.computeIfAbsent (handler.type, t -> new ArrayList<CommandHandler> ()).add (handler);
	}

	/** Removes a handler, or all handlers of an owner. */
	public static synchronized void removeHandler (Object handlerOrOwner)
	{
		if (handlerOrOwner != null)
		{
			for (List<CommandHandler> list : handlers.values ())
			{
				list.removeIf (h -> h == handlerOrOwner || h.owner == handlerOrOwner);
			}
		}
	}

	public static synchronized CommandHandler[] getHandlers (CommandType type)
	{
		List<CommandHandler> list = handlers.get (type);
		return list == null ? new CommandHandler[0] : list.toArray (new CommandHandler[list.size ()]);
	}

	public static void handleCommand (CommandType type)
	{
		handleCommand (type, new ActivityContext (null));
	}

	public static void handleCommand (CommandType type, ActivityContext ctx)
	{
		for (CommandHandler handler : getHandlers (type))
		{
			if (handler.isEnabled ())
			{
				try
				{
					handler.execute (ctx);
				}
				catch (RuntimeException e)
				{
					Logger.logInternalError (handler, "command " + type + " failed", e);
				}
			}
		}
	}

	/** With wait the host blocks until the handlers have finished; here every command runs synchronously. */
	public static void handleCommand (CommandType type, ActivityContext ctx, boolean wait)
	{
		handleCommand (type, ctx);
	}

	public static synchronized void toggleTrigger (CommandType type, boolean selected)
	{
		triggers.put (type, selected);
	}
}
