// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.notification;

import java.util.*;

public class Notifier {
    public static void addListener(Listener p0) {}
    public static void removeListener(Object p0) {}
    public static Notifier.Notification notify(EventType p0) { return null; }
    public static Notifier.Notification notify(EventType p0, Object p1) { return null; }
    public static class Notification {
        public Object data;
        public boolean doit;
        public List<Object> getAllData() { return null; }
        public Object getLastData() { return null; }
    }
}
