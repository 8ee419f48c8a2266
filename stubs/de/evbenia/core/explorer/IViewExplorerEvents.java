// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.explorer;

import java.util.*;
import de.evbenia.core.notification.EventType;

public interface IViewExplorerEvents {
    EventType ABOUT_TO_EDIT_VIEW = new EventType();
    EventType CHECK_PERSONAL_VIEW = new EventType();
    EventType CONFIG_CREATE_UNDONE = new EventType();
    EventType CONFIG_DELETED = new EventType();
    EventType CONFIG_DELETE_UNDONE = new EventType();
    EventType GET_OPEN_COMMAND = new EventType();
    EventType MODIFIED = new EventType();
    EventType SHOW_NEW_CONFIG = new EventType();
    EventType UPDATED = new EventType();
    EventType ABOUT_TO_DELETE_VIEW = new EventType();
    EventType GET_PERSONAL_USER_ID = new EventType();
}
