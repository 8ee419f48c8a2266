// Stand-in for the host's segment filter: keeps the result segments for which a condition holds.
package de.evbenia.model.evaluation.entities.filters;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EvaluationException;

public class SegmentFilter
{
	private final IOperand condition;

	public SegmentFilter (IOperand condition)
	{
		this.condition = condition;
	}

	/** @return the segments that pass the condition, each evaluated in its line's context when it has one */
	public List<IElement> evaluate (List<IElement> elements, EvaluationContext ctx) throws EvaluationException
	{
		List<IElement> kept = new ArrayList<IElement> ();
		for (IElement element : elements)
			if (element instanceof EvaluationResultSegment)
			{
				EvaluationResultSegment segment = (EvaluationResultSegment) element;
				EvaluationContext c = segment.lineContext != null ? segment.lineContext : ctx;
				if (!(condition instanceof AbstractOperand) || ((AbstractOperand) condition).test (segment, c))
					kept.add (element);
			}
		return kept;
	}
}
