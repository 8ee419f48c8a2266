// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ruleparsing.process;

import java.util.*;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class RuleAnalyser {
    public static boolean canCopy(EvaluationResultSegment p0) { return false; }
    public static boolean containsProperty(IOperand p0, PropertyDefinition p1, List<TypedElement> p2, EvaluationContext p3) { return false; }
    public static boolean containsType(IOperand p0, TypeDefinition p1, EvaluationContext p2) { return false; }
    public static boolean containsVariable(IOperand p0, VariableDefinition p1, EvaluationContext p2) { return false; }
}
