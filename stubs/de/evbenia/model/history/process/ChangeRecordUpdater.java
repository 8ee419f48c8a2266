// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.process;

import java.util.*;
import de.evbenia.core.notification.EventType;

public class ChangeRecordUpdater {
    public static final EventType CHANGE_RECORD_LOADED = new EventType();
}
