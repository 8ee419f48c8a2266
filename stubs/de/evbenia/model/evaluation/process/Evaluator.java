// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.process;

import java.util.*;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.IOperand;

public class Evaluator {
    public static List<IElement> evaluateElement(EvaluationResultSegment p0, IOperand p1, EvaluationContext p2) throws EvaluationException { return null; }
    public static EvaluationResultSegment extendElementCascade(EvaluationResultSegment p0, IOperand p1, EvaluationContext p2) { return null; }
    public static void mergeCascades(EvaluationResultSegment p0, EvaluationResultSegment p1) throws EvaluationException {}
}
