// Stand-in for the host's view explorer events.
package de.evbenia.core.explorer;

import de.evbenia.core.notification.EventType;

public interface IViewExplorerEvents
{
	EventType ABOUT_TO_EDIT_VIEW = new EventType ();
	EventType ABOUT_TO_DELETE_VIEW = new EventType ();
	EventType CHECK_PERSONAL_VIEW = new EventType ();
	EventType CONFIG_CREATE_UNDONE = new EventType ();
	EventType CONFIG_DELETED = new EventType ();
	EventType CONFIG_DELETE_UNDONE = new EventType ();
	EventType GET_OPEN_COMMAND = new EventType ();
	EventType GET_PERSONAL_USER_ID = new EventType ();
	/** data (last): the new or changed element */
	EventType MODIFIED = new EventType ();
	EventType SHOW_NEW_CONFIG = new EventType ();
	EventType UPDATED = new EventType ();
}
