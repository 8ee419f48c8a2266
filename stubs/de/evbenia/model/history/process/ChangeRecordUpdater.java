// Stand-in for the host's updater of changes made elsewhere (other users); a single-user host loads none, so only
// the event (data: ChangeRecordChanges) exists.
package de.evbenia.model.history.process;

import de.evbenia.core.notification.EventType;

public class ChangeRecordUpdater
{
	public static final EventType CHANGE_RECORD_LOADED = new EventType ();
}
