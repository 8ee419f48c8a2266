// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.entities;

import java.util.*;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class ChangeRecordChanges {
    public Set<PropertyDefinition> props;
    public Set<Object[]> rels;
    public Set<TypeDefinition> types;
}
