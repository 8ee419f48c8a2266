// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.metamodel.process;

import java.util.*;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class PathFinder {
    public String findPath(TypeDefinition p0, PropertyDefinition p1) { return null; }
}
