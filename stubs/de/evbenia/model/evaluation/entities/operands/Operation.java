// Stand-in for the host's operation operand: "|", "&" and the comparisons of a rule, yielding a boolean.
package de.evbenia.model.evaluation.entities.operands;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.DateElement;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;
import de.evbenia.model.ruleparsing.entities.constants.Tokens;

public class Operation extends AbstractOperand
{
	public final Tokens op;
	public final AbstractOperand left, right;

	public Operation (Tokens op, AbstractOperand left, AbstractOperand right)
	{
		this.op = op;
		this.left = left;
		this.right = right;
	}

	@Override
	protected List<IElement> evaluateSegment (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		return evaluateTest (current, ctx);
	}

	@Override
	public boolean test (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		if (op == Tokens.OR)
			return left.test (current, ctx) || right.test (current, ctx);
		if (op == Tokens.AND)
			return left.test (current, ctx) && right.test (current, ctx);
		List<IElement> lv = values (left, current, ctx), rv = values (right, current, ctx);
		if (op == Tokens.NOT_EQUALS)
			return !matches (Tokens.EQUALS, lv, rv);
		return matches (op, lv, rv);
	}

	private static boolean matches (Tokens op, List<IElement> lv, List<IElement> rv)
	{
		for (IElement a : lv)
			for (IElement b : rv)
			{
				int c = compare (a, b);
				if ((op == Tokens.EQUALS && c == 0) || (op == Tokens.LESS && c < 0) || (op == Tokens.GREATER && c > 0)
						|| (op == Tokens.LESS_EQUALS && c <= 0) || (op == Tokens.GREATER_EQUALS && c >= 0))
					return true;
			}
		return false;
	}

	/** @return the values of the operand; an unset boolean counts as false */
	private static List<IElement> values (AbstractOperand operand, EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		List<IElement> list = new ArrayList<IElement> ();
		for (IElement element : operand.evaluate (current, ctx))
			list.add (element instanceof EvaluationResultSegment ? ((EvaluationResultSegment) element).getElement () : element);
		if (list.isEmpty () && operand.isBooleanType ())
			list.add (new Constant (false));
		return list;
	}

	private static int compare (IElement a, IElement b)
	{
		if (a instanceof DateElement || b instanceof DateElement)
		{
			Number da = day (a), db = day (b);
			if (da != null && db != null)
				return Integer.compare (da.intValue (), db.intValue ());
		}
		if (a.getValue () instanceof Boolean || b.getValue () instanceof Boolean)
			return Boolean.compare (bool (a), bool (b));
		Number na = a.getNumberValue (), nb = b.getNumberValue ();
		if (na == null && nb != null)
			na = parse (a.getStringValue ());
		if (nb == null && na != null)
			nb = parse (b.getStringValue ());
		if (na != null && nb != null)
			return Double.compare (na.doubleValue (), nb.doubleValue ());
		return a.getStringValue ().compareToIgnoreCase (b.getStringValue ());
	}

	private static boolean bool (IElement e)
	{
		return e.getValue () instanceof Boolean ? e.getBooleanValue () : Boolean.parseBoolean (e.getStringValue ().trim ());
	}

	private static Number day (IElement e)
	{
		if (e instanceof DateElement)
			return e.getNumberValue ();
		try
		{
			return LocalDate.parse (e.getStringValue ().trim ()).toEpochDay ();
		}
		catch (RuntimeException ex)
		{
			return e.getNumberValue ();
		}
	}

	private static Number parse (String text)
	{
		try
		{
			return Double.valueOf (text.trim ());
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	@Override
	public TypeDefinition getSegmentType ()
	{
		return BaseTypeFactory.getBooleanType ();
	}

	@Override
	protected String getText ()
	{
		return side (left) + " " + op.getText () + " " + side (right);
	}

	private String side (AbstractOperand operand)
	{
		boolean wrap = operand instanceof Operation && ((Operation) operand).op != op
				&& (((Operation) operand).op == Tokens.OR || ((Operation) operand).op == Tokens.AND);
		return wrap ? "(" + operand + ")" : operand.toString ();
	}

	@Override
	public List<AbstractOperand> getChildOperands ()
	{
		List<AbstractOperand> list = super.getChildOperands ();
		list.add (left);
		list.add (right);
		return list;
	}
}
