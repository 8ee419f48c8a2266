// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.process;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.utils.KeyValuePair;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;

public class EditRelationHandler {
    public static boolean isInsertEnabled(EvaluationResultSegment p0, EvaluationResultSegment p1) { return false; }
    public static List<II18nMsg> getIfValues(EvaluationResultSegment p0, IfFunction p1) throws EvaluationException { return null; }
    public static List<TypedElement> getRelatingElement(IOperand p0, Object p1, EvaluationContext p2) throws EvaluationException { return null; }
    public static List<KeyValuePair<TypedElement>> collectRelationProposals(IEvalResultFormatter p0, IOperand p1, EvaluationContext p2) throws EvaluationException { return null; }
    public static List<IElement> findMatches(List<IElement> p0, IOperand p1, Object p2, EvaluationContext p3) throws EvaluationException { return null; }
}
