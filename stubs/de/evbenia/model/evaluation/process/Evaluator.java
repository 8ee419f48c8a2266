// Stand-in for the host's evaluator: evaluates parsed rules from an element, and builds the cascades that editing
// uses for elements still to create.
package de.evbenia.model.evaluation.process;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.IOperand;

public class Evaluator
{
	/** @return the results of the rule, evaluated from the element (null: from no element, e.g. for type rules) */
	public static List<IElement> evaluateElement (EvaluationResultSegment parent, IOperand path, EvaluationContext ctx) throws EvaluationException
	{
		if (!(path instanceof AbstractOperand))
			return new ArrayList<IElement> ();
		return new ArrayList<IElement> (((AbstractOperand) path).evaluate (parent, ctx));
	}

	/** @return a segment for an element still to create at the end of the path from the base (its element is null) */
	public static EvaluationResultSegment extendElementCascade (EvaluationResultSegment base, IOperand path, EvaluationContext ctx)
	{
		EvaluationResultSegment cascade = new EvaluationResultSegment (null, base, path != null ? path.getResultingPropDef () : null, path);
		cascade.lineContext = ctx;
		return cascade;
	}

	/** Puts the created element into the place of the element still to create in the cascade. */
	public static void mergeCascades (EvaluationResultSegment cascade, EvaluationResultSegment newElement) throws EvaluationException
	{
		for (EvaluationResultSegment s = cascade; s != null; s = s.parent)
			if (s.element == null && s != cascade)
			{
				s.element = newElement.element;
				s.parent = newElement.parent;
				s.pd = newElement.pd;
				s.lineContext = newElement.lineContext;
				return;
			}
	}
}
