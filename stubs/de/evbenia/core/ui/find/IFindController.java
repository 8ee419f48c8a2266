// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.find;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.EventType;

public interface IFindController {
    EventType FIND_MSG_STATE_CHANGED = new EventType();
    default void filterHits() {}
    default boolean hasFilter() { return false; }
    default void setClientName(II18nMsg p0) {}
}
