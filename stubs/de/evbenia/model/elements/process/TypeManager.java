// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.elements.process;

import java.util.*;
import de.evbenia.model.elements.entities.TypedElement;

public class TypeManager {
    public TypedElement getElement(int p0) { return null; }
    public int getNextPk() { return 0; }
    public TypedElement loadElement(int p0) { return null; }
}
