// Stand-in for the host's rule functions empty(P), has(P) and format("pattern", P) (a date pattern of D, M, Y).
package de.evbenia.model.evaluation.entities.functions;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.Constant;
import de.evbenia.model.evaluation.formatting.DateFormatter;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;
import de.evbenia.model.ruleparsing.entities.constants.Functions;

public class FunctionOperand extends AbstractOperand
{
	public final Functions function;
	public final List<AbstractOperand> operands;

	public FunctionOperand (Functions function, List<AbstractOperand> operands)
	{
		this.function = function;
		this.operands = operands;
	}

	@Override
	protected List<IElement> evaluateSegment (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		if (function != Functions.FORMAT)
			return evaluateTest (current, ctx);
		List<IElement> list = new ArrayList<IElement> ();
		DateFormatter formatter = new DateFormatter (null, false);
		formatter.setPattern (operands.get (0).toString ().replace ("\"", ""));
		for (IElement e : operands.get (1).evaluate (current, ctx))
			list.add (new Constant (formatter.format (e)));
		return list;
	}

	@Override
	public boolean test (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		if (function == Functions.FORMAT)
			return super.test (current, ctx);
		boolean empty = operands.get (0).evaluate (current, ctx).isEmpty ();
		return function == Functions.EMPTY ? empty : !empty;
	}

	@Override
	public TypeDefinition getSegmentType ()
	{
		return function == Functions.FORMAT ? BaseTypeFactory.getStringType () : BaseTypeFactory.getBooleanType ();
	}

	@Override
	protected String getText ()
	{
		return getFunctionText (function.getPartitionText (), operands);
	}

	@Override
	public List<AbstractOperand> getChildOperands ()
	{
		List<AbstractOperand> list = super.getChildOperands ();
		list.addAll (operands);
		return list;
	}
}
