// Stand-in for the host's action manager: the registered actions with their handlers.
package de.evbenia.core.actions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActionManager
{
	private static final ActionManager DEFAULT = new ActionManager ();

	private final Map<Action, IActionHandler> actions = new LinkedHashMap<Action, IActionHandler> ();

	public static ActionManager getDefault ()
	{
		return DEFAULT;
	}

	public synchronized void addAction (Action action, IActionHandler handler)
	{
		actions.put (action, handler);
	}

	public synchronized IActionHandler getHandler (Action action)
	{
		return actions.get (action);
	}

	/** The registered actions of the class. */
	public synchronized List<Action> getActions (Class<?> type)
	{
		List<Action> list = new ArrayList<Action> ();
		for (Action action : actions.keySet ())
		{
			if (type.isInstance (action))
			{
				list.add (action);
			}
		}
		return list;
	}

	/** The registered action of the class with the name, null when there is none. */
	public Action getAction (Class<?> type, String name)
	{
		for (Action action : getActions (type))
		{
			if (action.name != null && action.name.equals (name))
			{
				return action;
			}
		}
		return null;
	}
}
