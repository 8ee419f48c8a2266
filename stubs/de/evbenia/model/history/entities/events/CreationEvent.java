// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.entities.events;

import java.util.*;
import de.evbenia.model.elements.entities.TypedElement;

public class CreationEvent {
    public TypedElement te;
}
