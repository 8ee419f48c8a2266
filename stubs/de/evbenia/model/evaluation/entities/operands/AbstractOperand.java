// Stand-in for the host's operand base: a segment of a rule path (with its next segment and filter) that evaluates itself.
package de.evbenia.model.evaluation.entities.operands;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.DateTypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.INumericTypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;

public abstract class AbstractOperand implements IOperand
{
	/** the following segment of the path, null at its end */
	public AbstractOperand next;
	/** the condition of a "[ ]" filter on this segment, null without */
	public AbstractOperand filter;

	/** @return the results of this segment alone, starting at the element (null: no element) */
	protected abstract List<IElement> evaluateSegment (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException;

	/** @return the type that this segment yields */
	public abstract TypeDefinition getSegmentType ();

	/** @return the rule text of this segment without filter */
	protected abstract String getText ();

	/** @return the results of the path from this segment on: segment, filter, then the next segments per result */
	public List<IElement> evaluate (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		List<IElement> results = step (current, ctx);
		if (next == null)
			return results;
		List<IElement> all = new ArrayList<IElement> ();
		for (IElement element : results)
			if (element instanceof EvaluationResultSegment)
				all.addAll (next.evaluate ((EvaluationResultSegment) element, ctx));
		return all;
	}

	/** @return the results of this segment with its filter applied, without the next segments */
	public List<IElement> step (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		List<IElement> results = evaluateSegment (current, ctx);
		if (filter != null)
		{
			List<IElement> kept = new ArrayList<IElement> ();
			for (IElement element : results)
				if (element instanceof EvaluationResultSegment && filter.test ((EvaluationResultSegment) element, ctx))
					kept.add (element);
			results = kept;
		}
		return results;
	}

	/** @return the result of the operand as a condition: one constant, true or false */
	protected List<IElement> evaluateTest (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		List<IElement> list = new ArrayList<IElement> ();
		list.add (new Constant (test (current, ctx)));
		return list;
	}

	/** @return the rule text of a function: its opening text, the operands separated by commas, the closing bracket */
	protected static String getFunctionText (String opening, List<? extends IOperand> operands)
	{
		StringBuilder sb = new StringBuilder (opening);
		for (int i = 0; i < operands.size (); i++)
			sb.append (i > 0 ? ", " : "").append (operands.get (i));
		return sb.append (")").toString ();
	}

	/** @return true when the operand, as a condition on the element, holds: a true value or any non-boolean result */
	public boolean test (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		for (IElement element : evaluate (current, ctx))
		{
			IElement value = element instanceof EvaluationResultSegment ? ((EvaluationResultSegment) element).getElement () : element;
			if (!(value != null && value.getValue () instanceof Boolean) || value.getBooleanValue ())
				return true;
		}
		return false;
	}

	public String getSegmentString ()
	{
		return getText () + (filter != null ? "[" + filter + "]" : "");
	}

	@Override
	public String toString ()
	{
		return getSegmentString () + (next != null ? "." + next : "");
	}

	@Override
	public boolean equals (Object other)
	{
		return other != null && other.getClass () == getClass () && toString ().equals (other.toString ());
	}

	@Override
	public int hashCode ()
	{
		return toString ().hashCode ();
	}

	/** @return the last segment of the path */
	public AbstractOperand getLast ()
	{
		return next != null ? next.getLast () : this;
	}

	public TypeDefinition getResultingType ()
	{
		return getLast ().getSegmentType ();
	}

	public TypeDefinition getBaseType ()
	{
		return null;
	}

	public IOperand getLastRelevantSegment ()
	{
		return getLast ();
	}

	public IOperand getNextRegularSegment ()
	{
		return next;
	}

	public IOperand getNextSegment ()
	{
		return next;
	}

	public PropertyDefinition getResultingPropDef ()
	{
		return getLast ().getSegmentPropDef ();
	}

	public PropertyDefinition getSegmentPropDef ()
	{
		return null;
	}

	public IOperand getThisOrNextRelevantSegment ()
	{
		return this;
	}

	public boolean hasFilter ()
	{
		return filter != null || (next != null && next.hasFilter ());
	}

	public boolean isBooleanType ()
	{
		return getResultingType () == BaseTypeFactory.getBooleanType ();
	}

	public boolean isDateType ()
	{
		return getResultingType () instanceof DateTypeDefinition;
	}

	public boolean isNumericType ()
	{
		return getResultingType () instanceof INumericTypeDefinition;
	}

	public boolean isTypeSegment ()
	{
		return false;
	}

	/** @return the operands this one is made of (function arguments, operation sides, filter, next segment) */
	public List<AbstractOperand> getChildOperands ()
	{
		List<AbstractOperand> list = new ArrayList<AbstractOperand> ();
		if (filter != null)
			list.add (filter);
		if (next != null)
			list.add (next);
		return list;
	}
}
