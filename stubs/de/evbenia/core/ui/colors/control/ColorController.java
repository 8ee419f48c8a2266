// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.colors.control;

import java.util.*;
import de.evbenia.core.notification.EventType;

public class ColorController {
    public static final EventType CLOSED = new EventType();
}
