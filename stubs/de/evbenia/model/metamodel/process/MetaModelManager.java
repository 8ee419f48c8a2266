// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.metamodel.process;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.model.metamodel.entities.MetaModel;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class MetaModelManager {
    public static final EventType MM_CHANGED = new EventType();
    public static final EventType TYPELIST_CHANGED = new EventType();
    public MetaModel getMetaModel() { return null; }
    public List<TypeDefinition> getUserTypes() { return null; }
    public TypeDefinition getType(String p0) { return null; }
    public TypeDefinition getUserType(String p0) { return null; }
    public TypeDefinition getUserType(int p0) { return null; }
}
