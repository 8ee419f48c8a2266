// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.tabbedviews.view;

import java.util.*;
import de.evbenia.core.notification.EventType;

public class ViewTabPane {
    public static final EventType ACTIVE_TAB_CHANGED = new EventType();
}
