// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.elements.entities;

import java.util.*;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class TypedElement implements IElement, IFieldEntry {
    public TypeDefinition getType() { return null; }
    public int pk;
    public List<TypedElement> checkUnique(PropertyDefinition p0, IFieldEntry p1) { return null; }
    public int compareTo(TypedElement p0) { return 0; }
    public void erase() {}
    public void relateForTest(PropertyDefinition p0, TypedElement p1) {}
    public void setProperty(PropertyDefinition p0, IFieldEntry p1) {}
}
