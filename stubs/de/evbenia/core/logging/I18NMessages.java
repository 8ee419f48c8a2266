// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.logging;

import java.util.*;
import de.evbenia.core.notification.EventType;

public class I18NMessages {
    public static String getMessage(II18nMsg p0) { return null; }
    public static String getMessage(II18nMsg p0, Object... p1) { return null; }
    public static final EventType LANGUAGE_CHANGED = new EventType();
    public static void setLanguage(String p0) {}
}
