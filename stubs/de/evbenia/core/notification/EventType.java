// Stand-in for the host's event type: an event is identified by its instance.
package de.evbenia.core.notification;

public class EventType
{
	public EventType ()
	{
	}
}
