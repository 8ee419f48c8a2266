// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.entities.events;

import java.util.*;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class Unnamed_Event_history {
    public PropertyDefinition pd;
}
