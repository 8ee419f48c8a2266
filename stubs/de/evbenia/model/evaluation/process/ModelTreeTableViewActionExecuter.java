// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.process;

import java.util.*;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.ExecutionResult;
import de.evbenia.model.evaluation.entities.Unnamed_EvaluationContext_editor;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class ModelTreeTableViewActionExecuter {
    public void copyToClipboard(EvaluationResultSegment p0) {}
    public void copyToClipboard(List<EvaluationResultSegment> p0, TypeDefinition p1) {}
    public ExecutionResult cutElements(List<EvaluationResultSegment> p0, PropertyDefinition p1) { return null; }
    public ExecutionResult cutFromNextUp(List<EvaluationResultSegment> p0) { return null; }
    public ExecutionResult deleteElements(List<EvaluationResultSegment> p0, TypeDefinition p1) { return null; }
    public ExecutionResult duplicateElement(EvaluationResultSegment p0, EvaluationResultSegment p1, IOperand p2, List<EvaluationResultSegment> p3, IOperand p4, EvaluationContext p5) { return null; }
    public List<EvaluationResultSegment> getClipboardElements() { return null; }
    public void initialize(Unnamed_EvaluationContext_editor p0) {}
    public ExecutionResult newElement(EvaluationResultSegment p0, IOperand p1, EvaluationResultSegment p2, IOperand p3, EvaluationContext p4) { return null; }
    public ExecutionResult relateElements(List<EvaluationResultSegment> p0, EvaluationResultSegment p1, List<EvaluationResultSegment> p2, boolean p3) { return null; }
    public ExecutionResult relateElements(EvaluationResultSegment p0, EvaluationResultSegment p1, List<EvaluationResultSegment> p2, boolean p3, boolean p4, boolean p5, boolean p6) { return null; }
    public EvaluationResultSegment getLineRelationCascade(EvaluationResultSegment p0, EvaluationResultSegment p1, boolean p2, boolean p3) { return null; }
    public ExecutionResult relateElement(EvaluationResultSegment p0, TypedElement p1, EvaluationContext p2) { return null; }
    public List<EvaluationResultSegment> findElementsForType(List<EvaluationResultSegment> p0, TypeDefinition p1) { return null; }
    public ExecutionResult relateIfFunction(EvaluationResultSegment p0, IfFunction p1, String p2) { return null; }
    public ExecutionResult setElementValue(EvaluationResultSegment p0, IOperand p1, Object p2) { return null; }
    public EvaluationResultSegment getRelateCascade(TypeDefinition p0, EvaluationResultSegment p1, IOperand p2) throws EvaluationException { return null; }
}
