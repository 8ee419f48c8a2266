// Stand-in for the host's if-element: the result of an if-function, the value operand that applied and its values.
package de.evbenia.model.evaluation.entities;

import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;

public class IfElement implements IElement
{
	public IOperand operand;
	public final List<IElement> values;

	public IfElement (IOperand operand, List<IElement> values)
	{
		this.operand = operand;
		this.values = values;
	}

	@Override
	public Object getValue ()
	{
		return values.size () == 1 ? values.get (0).getValue () : getStringValue ();
	}

	@Override
	public String getStringValue ()
	{
		StringBuilder sb = new StringBuilder ();
		for (IElement value : values)
			sb.append (sb.length () > 0 ? ", " : "").append (value.getStringValue ());
		return sb.toString ();
	}

	@Override
	public String toString ()
	{
		return getStringValue ();
	}
}
