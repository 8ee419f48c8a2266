// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.environment;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.workbench.view.Unnamed_PolicyFile;

public class Environment {
    public EventType NEW_REPOSITORY;
    public Object getComponent(String p0) { return null; }
    public Unnamed_PolicyFile policy;
    public void addComponent(Object p0) {}
}
