// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.elements.process;

import java.util.*;
import de.evbenia.core.utils.InvalidArgumentException;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class PropertyHandler {
    public static List<TypedElement> getRelatedAsList(TypedElement p0, PropertyDefinition p1) throws InvalidArgumentException { return null; }
}
