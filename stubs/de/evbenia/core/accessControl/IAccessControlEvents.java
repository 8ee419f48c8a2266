// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.accessControl;

import java.util.*;
import de.evbenia.core.notification.EventType;

public interface IAccessControlEvents {
    EventType ABOUT_TO_SHOW_ELEMENT = new EventType();
    EventType CHECK_NOT_RESTRICTED_USER = new EventType();
    EventType CURRENTUSERMGR_STARTED = new EventType();
    EventType PROTECTED_RULE_ADDED = new EventType();
    EventType USER_ROLE_CHANGED = new EventType();
}
