// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.filters.entities;

import java.util.*;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class TypeFilter {
    public List<SimpleFilterCondition> conditions;
    public ParsedRule rule;
    public String type;
    public int cascadeType;
    public String path;
    public TypeDefinition td;
    public IOperand getCondition() { return null; }
    public SimpleFilterCondition getCondition(int p0) { return null; }
}
