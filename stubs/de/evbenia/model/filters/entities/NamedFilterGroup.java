// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.filters.entities;

import java.util.*;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class NamedFilterGroup {
    public List<TypeFilter> typeFilters;
    public boolean clearFilter(TypeDefinition p0) { return false; }
    public String name;
    public TypeFilter createTypeFilter(TypeDefinition p0) { return null; }
    public IOperand getFilterCondition(TypeDefinition p0) { return null; }
    public TypeFilter getTypeFilter(TypeDefinition p0) { return null; }
    public boolean isEmpty() { return false; }
}
