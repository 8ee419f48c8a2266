// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.metamodel.entities;

import java.util.*;

public class TypeDefinition {
    public Object getDefaultValue() { return null; }
    public int id;
    public String getName() { return null; }
    public boolean isBaseType() { return false; }
    public void setName(String p0) {}
    public PropertyDefinition[] getPropDefs() { return null; }
}
