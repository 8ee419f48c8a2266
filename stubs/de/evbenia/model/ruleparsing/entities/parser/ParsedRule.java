// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ruleparsing.entities.parser;

import java.util.*;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class ParsedRule {
    public IOperand path;
    public TypeDefinition getBaseType() { return null; }
    public IOperand getCorrectPath() { return null; }
    public PropertyDefinition getResultingPropDef() { return null; }
    public TypeDefinition getResultingType() { return null; }
    public boolean hasErrors() { return false; }
    public boolean isDateRule() { return false; }
    public boolean isNumericRule() { return false; }
    public boolean isTypeRule() { return false; }
}
