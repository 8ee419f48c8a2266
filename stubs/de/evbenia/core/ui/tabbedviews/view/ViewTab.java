// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.tabbedviews.view;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.figures.Figure;

public class ViewTab extends Figure {
    public static final EventType VIEW_CLOSED = new EventType();
    public boolean isActive() { return false; }
    public boolean isActiveWindowTab() { return false; }
    public void titleChanged() {}
}
