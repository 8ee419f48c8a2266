// Stand-in for the host's notifier: delivers events synchronously to the listeners of their type, by priority.
package de.evbenia.core.notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import de.evbenia.core.logging.Logger;

public class Notifier
{
	private static final Map<EventType, List<Listener>> listeners = new IdentityHashMap<EventType, List<Listener>> ();

	public static void addListener (Listener listener)
	{
		synchronized (listeners)
		{
			List<Listener> list = listeners.computeIfAbsent (listener.type, t -> new ArrayList<Listener> ());
			if (list.contains (listener))
			{
				return;
			}
			int index = 0;
			while (index < list.size () && list.get (index).priority >= listener.priority)
			{
				index++;
			}
			list.add (index, listener);
		}
	}

	/** Removes a listener, or all listeners of an owner. */
	public static void removeListener (Object listenerOrOwner)
	{
		if (listenerOrOwner == null)
		{
			return;
		}
		synchronized (listeners)
		{
			for (List<Listener> list : listeners.values ())
			{
				list.removeIf (l -> l == listenerOrOwner || l.owner == listenerOrOwner);
			}
		}
	}

	public static Notification notify (EventType type)
	{
		return notify (type, null);
	}

	/** Runs the listeners of the type one after the other and returns the notification with their answers. */
	public static Notification notify (EventType type, Object data)
	{
		Notification event = new Notification (data);
		List<Listener> current;
		synchronized (listeners)
		{
			List<Listener> list = listeners.get (type);
			current = list == null ? Collections.<Listener>emptyList () : new ArrayList<Listener> (list);
		}
		for (Listener listener : current)
		{
			if (isRegistered (listener))
			{
				try
				{
					listener.handleEvent (event);
				}
				catch (RuntimeException e)
				{
					Logger.logInternalError (listener, "listener failed", e);
				}
			}
		}
		return event;
	}

	private static boolean isRegistered (Listener listener)
	{
		synchronized (listeners)
		{
			List<Listener> list = listeners.get (listener.type);
			return list != null && list.contains (listener);
		}
	}

	public static class Notification
	{
		public Object data;

		/** False once a listener vetoes. */
		public boolean doit = true;

		private final List<Object> allData = new ArrayList<Object> ();

		Notification (Object data)
		{
			this.data = data;
			if (data != null)
			{
				allData.add (data);
			}
		}

		/** The data of the notified events (one here, as delivery is not coalesced). */
		public List<Object> getAllData ()
		{
			return allData;
		}

		public Object getLastData ()
		{
			return allData.isEmpty () ? null : allData.get (allData.size () - 1);
		}
	}
}
