// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities;

import java.util.*;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class EvaluationResultSegment implements IElement {
    public IOperand operand;
    public EvaluationResultSegment(TypedElement p0) {}
    public boolean asList;
    public EvaluationContext lineContext;
    public boolean multipleCandidates;
    public EvaluationResultSegment getChildSegment(EvaluationResultSegment p0) { return null; }
    public EvaluationContext getClosestLineContext() { return null; }
    public EvaluationResultSegment getLineParent() { return null; }
    public EvaluationResultSegment getParent() { return null; }
    public List<TypedElement> getParentCascade() { return null; }
    public PropertyDefinition getPd() { return null; }
    public TypeDefinition getType() { return null; }
    public TypedElement getTypedElement() { return null; }
    public boolean isLineBase() { return false; }
    public boolean isContained(TypedElement p0, EvaluationResultSegment p1) { return false; }
    public IElement getElement() { return null; }
}
