// Stand-in for the host's marker of connectors whose table can change the view configuration.
package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.notification.EventType;

public interface IConfigChanger
{
	/** Notified by the connector when its columns changed (order, titles): the table takes them anew. */
	EventType getColumnChangedEventType ();
}
