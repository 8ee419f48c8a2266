// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.startup;

import java.util.*;
import de.evbenia.core.notification.EventType;

public class StartUpManager {
    public static final EventType ENVIRONMENT_CREATED = new EventType();
}
