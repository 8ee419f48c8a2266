// Stand-in for the host's access control events; with no access control listening, every check answers yes.
package de.evbenia.core.accessControl;

import de.evbenia.core.notification.EventType;

public interface IAccessControlEvents
{
	EventType ABOUT_TO_SHOW_ELEMENT = new EventType ();
	EventType CHECK_NOT_RESTRICTED_USER = new EventType ();
	EventType CURRENTUSERMGR_STARTED = new EventType ();
	EventType PROTECTED_RULE_ADDED = new EventType ();
	/** data: the new role's name */
	EventType USER_ROLE_CHANGED = new EventType ();
}
