// Stand-in for the host's event listener: an owner, the event type it listens to and a priority (higher runs first).
package de.evbenia.core.notification;

public abstract class Listener
{
	static final int DEFAULT_PRIORITY = 5;

	final Object owner;
	final EventType type;
	final int priority;

	/** Coalescing delay of the host's asynchronous delivery; delivery here is synchronous. */
	public long delay;

	public Listener (Object owner, EventType type)
	{
		this (owner, type, DEFAULT_PRIORITY);
	}

	public Listener (Object owner, EventType type, int priority)
	{
		this (owner, type, priority, 0L);
	}

	public Listener (Object owner, EventType type, int priority, long delay)
	{
		this.owner = owner;
		this.type = type;
		this.priority = priority;
		this.delay = delay;
	}

	public abstract void handleEvent (Notifier.Notification event);
}
