// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.elements.process;

import java.util.*;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class ModelKernelManager {
    public TypeManager getTypeManager(TypeDefinition p0) { return null; }
    public TypeManager getTypeManager(int p0) { return null; }
}
