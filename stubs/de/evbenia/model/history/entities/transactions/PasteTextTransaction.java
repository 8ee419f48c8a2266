// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.entities.transactions;

import java.util.*;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class PasteTextTransaction extends AbstractTransaction {
    public Set<PropertyDefinition> pds;
    public TypeDefinition getType() { return null; }
    public void setElements(List<TypedElement> p0) {}
    public void setToManyRelation(TypedElement p0, PropertyDefinition p1, TypedElement p2) {}
    public void transactionCommitted() {}
}
