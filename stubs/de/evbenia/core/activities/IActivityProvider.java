// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.activities;

import java.util.*;

public interface IActivityProvider {
    default MenuElementContainer getEntries(ActivityContext p0) { return null; }
    default boolean hasEntries(ActivityContext p0) { return false; }
}
