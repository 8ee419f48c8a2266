// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.persistence.repository;

import java.util.*;
import de.evbenia.core.notification.EventType;

public interface IDataLoader {
    EventType ALL_DATA_LOADED = new EventType();
}
