// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities.filters;

import java.util.*;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EvaluationException;

public class SegmentFilter {
    public SegmentFilter(IOperand p0) {}
    public List<IElement> evaluate(List<IElement> p0, EvaluationContext p1) throws EvaluationException { return null; }
}
