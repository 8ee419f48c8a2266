// Stand-in for the host's data loader: announces that the repository's data is loaded.
package de.evbenia.persistence.repository;

import de.evbenia.core.notification.EventType;

public interface IDataLoader
{
	EventType ALL_DATA_LOADED = new EventType ();
}
