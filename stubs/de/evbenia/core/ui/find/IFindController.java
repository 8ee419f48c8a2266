// Stand-in for the host's find controller of a table: without a find run there are no hits to filter.
package de.evbenia.core.ui.find;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.EventType;

public interface IFindController
{
	EventType FIND_MSG_STATE_CHANGED = new EventType ();

	default void filterHits ()
	{
	}

	default boolean hasFilter ()
	{
		return false;
	}

	default void setClientName (II18nMsg name)
	{
	}
}
