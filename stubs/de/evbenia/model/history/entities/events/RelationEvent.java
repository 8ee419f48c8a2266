// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.entities.events;

import java.util.*;

public class RelationEvent {
    public Unnamed_Event_history history;
    public Object related;
}
