// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.activities;

import java.util.*;

public class ActivityContext {
    public Object primaryElement;
    public ActivityContext(Object p0) {}
    public boolean toggle;
    public void add(Object p0) {}
    public List<Object> getElements() { return null; }
}
