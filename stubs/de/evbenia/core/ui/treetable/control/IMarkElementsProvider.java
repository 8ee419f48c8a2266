// Stand-in for the host's provider of an event that marks elements in a table.
package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.notification.EventType;

public interface IMarkElementsProvider
{
	EventType getEventForMarkAction ();
}
