// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.tabbedviews.view;

import java.util.*;
import de.evbenia.core.notification.EventType;

public interface IConfigurableViewArea {
    EventType VIEW_ACTIVATED = new EventType();
    EventType VIEW_CLOSED = new EventType();
    default boolean canShowConfig() { return false; }
    default boolean isShowingConfig() { return false; }
    default boolean showConfig(boolean p0, boolean p1) { return false; }
    default Object getAccessControlKey() { return null; }
}
