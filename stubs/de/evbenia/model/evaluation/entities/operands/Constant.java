// Stand-in for the host's constant operand: a text, number or boolean literal of a rule, itself its value.
package de.evbenia.model.evaluation.entities.operands;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;

public class Constant extends AbstractOperand implements IElement
{
	public final Object value;

	public Constant (Object value)
	{
		this.value = value;
	}

	@Override
	protected List<IElement> evaluateSegment (EvaluationResultSegment current, EvaluationContext ctx)
	{
		List<IElement> list = new ArrayList<IElement> ();
		list.add (this);
		return list;
	}

	@Override
	public Object getValue ()
	{
		return value;
	}

	@Override
	public TypeDefinition getSegmentType ()
	{
		if (value instanceof Boolean)
			return BaseTypeFactory.getBooleanType ();
		if (value instanceof Integer || value instanceof Long)
			return BaseTypeFactory.getIntegerType ();
		if (value instanceof Number)
			return BaseTypeFactory.getDecimalType ();
		return BaseTypeFactory.getStringType ();
	}

	@Override
	protected String getText ()
	{
		return value instanceof String ? "\"" + value + "\"" : String.valueOf (value);
	}
}
