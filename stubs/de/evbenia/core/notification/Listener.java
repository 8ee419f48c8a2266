// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.notification;

import java.util.*;

public abstract class Listener {
    public Listener(Object p0, EventType p1) {}
    public Listener(Object p0, EventType p1, int p2) {}
    public Listener(Object p0, EventType p1, int p2, long p3) {}
    public long delay;
    public void handleEvent(Notifier.Notification p0) {}
}
