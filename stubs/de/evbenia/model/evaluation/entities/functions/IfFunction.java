// Stand-in for the host's if-function: if(condition, value, [condition, value, ...] [else value]) yields an IfElement.
package de.evbenia.model.evaluation.entities.functions;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.IfElement;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.constants.Functions;

public class IfFunction extends AbstractOperand
{
	/** conditions and values by turns, an odd count ends with the else value */
	public List<IOperand> operands;

	public IfFunction (List<IOperand> operands)
	{
		this.operands = operands;
	}

	/** @return the index of the value operand that applies to the element, -1 for none */
	public int select (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		int i = 0;
		for (; i + 1 < operands.size (); i += 2)
			if (((AbstractOperand) operands.get (i)).test (current, ctx))
				return i + 1;
		return i < operands.size () ? i : -1;
	}

	/** @return the indices of the value operands */
	public List<Integer> getValueIndices ()
	{
		List<Integer> list = new ArrayList<Integer> ();
		for (int i = 1; i < operands.size (); i += 2)
			list.add (i);
		if (operands.size () % 2 == 1)
			list.add (operands.size () - 1);
		return list;
	}

	@Override
	protected List<IElement> evaluateSegment (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		List<IElement> list = new ArrayList<IElement> ();
		int index = select (current, ctx);
		if (index >= 0)
		{
			AbstractOperand value = (AbstractOperand) operands.get (index);
			list.add (new IfElement (value, value.evaluate (current, ctx)));
		}
		return list;
	}

	@Override
	public TypeDefinition getSegmentType ()
	{
		return operands.size () > 1 ? operands.get (1).getResultingType () : null;
	}

	@Override
	public PropertyDefinition getSegmentPropDef ()
	{
		return operands.size () > 1 ? operands.get (1).getResultingPropDef () : null;
	}

	@Override
	protected String getText ()
	{
		return getFunctionText (Functions.IF.getPartitionText (), operands);
	}

	@Override
	public List<AbstractOperand> getChildOperands ()
	{
		List<AbstractOperand> list = super.getChildOperands ();
		for (IOperand operand : operands)
			list.add ((AbstractOperand) operand);
		return list;
	}
}
