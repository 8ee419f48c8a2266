// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.notification;

import java.util.*;

public class EventType {
    public EventType() {}
}
