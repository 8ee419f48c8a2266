// Stand-in for the host's functions on the line level below: hasChildren(), answered from the lines of the table.
package de.evbenia.model.evaluation.entities.functions;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.evaluation.process.Evaluator;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;
import de.evbenia.model.ruleparsing.entities.constants.Functions;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class LineLevelBelowFunction extends AbstractOperand
{
	/** @return true when the operand uses a function on the line level below */
	public static boolean checkLowerLevelFunctions (IOperand operand)
	{
		if (operand instanceof LineLevelBelowFunction)
			return true;
		if (operand instanceof AbstractOperand)
			for (AbstractOperand child : ((AbstractOperand) operand).getChildOperands ())
				if (checkLowerLevelFunctions (child))
					return true;
		return false;
	}

	@Override
	protected List<IElement> evaluateSegment (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		return evaluateTest (current, ctx);
	}

	/**
	 * In a line rule's filter (the candidate is a child of the context's element): while the context has no map of the
	 * lines' children yet, it is asked to collect one and the candidate is kept; then the map answers. For the line
	 * itself (a cell or a view filter): its child lines, unknown while the lines below are calculated.
	 */
	@Override
	public boolean test (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		if (current != null && ctx.element == current)
		{
			for (EvaluationContext c = ctx; c != null; c = c.parentCtx)
				if (c.calculatingLinesBelow)
					throw new EvaluationException (EvaluationMessage.Calculating);
			if (ctx.parentCtx != null && ctx.parentCtx.hasChildrenMap != null
					&& ctx.parentCtx.hasChildrenMap.containsKey (current.getTypedElement ()))
				return ctx.parentCtx.hasChildrenMap.get (current.getTypedElement ());
			return ctx.hasChildLineContexts () || hasChildLines (current, ctx);
		}
		if (ctx.hasChildrenMap == null)
		{
			ctx.handleHasChildren = true;
			return true;
		}
		return current != null && Boolean.TRUE.equals (ctx.hasChildrenMap.get (current.getTypedElement ()));
	}

	/** @return true when a line rule of the view that goes on from a type yields a child of the element */
	private static boolean hasChildLines (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		if (ctx.validationCtx == null)
			return false;
		EvaluationContext probe = new EvaluationContext (ctx.parentCtx, ctx.validationCtx, current);
		for (ParsedRule rule : new ArrayList<ParsedRule> (ctx.validationCtx.lineRules.keySet ()))
			if (rule != null && rule.getCorrectPath () != null && !rule.isTypeRule ())
				for (IElement child : Evaluator.evaluateElement (current, rule.getCorrectPath (), probe))
					if (child instanceof EvaluationResultSegment && !current.isContained (((EvaluationResultSegment) child).getTypedElement (), null))
						return true;
		return false;
	}

	@Override
	public TypeDefinition getSegmentType ()
	{
		return BaseTypeFactory.getBooleanType ();
	}

	@Override
	protected String getText ()
	{
		return Functions.HAS_CHILDREN.getPartitionText () + ")";
	}
}
