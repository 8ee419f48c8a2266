// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.metamodel.entities;

import java.util.*;

public class MetaModel {
    public void addType(TypeDefinition p0) {}
}
