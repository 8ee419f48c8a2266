// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.actions;

import java.util.*;

public class ActionManager {
    public static ActionManager getDefault() { return null; }
    public IActionHandler getHandler(de.evbenia.core.actions.Action p0) { return null; }
    public de.evbenia.core.actions.Action getAction(Class<?> p0, String p1) { return null; }
    public List<de.evbenia.core.actions.Action> getActions(Class<?> p0) { return null; }
}
