// Stand-in for the host's number value element (Integer for integer properties, Double for decimal ones).
package de.evbenia.model.elements.entities;

import java.math.BigDecimal;

public class NumberElement extends ValueElement
{
	public NumberElement (Number value)
	{
		super (value);
	}

	@Override
	public String getStringValue ()
	{
		if (value instanceof Double)
			return BigDecimal.valueOf ((Double) value).stripTrailingZeros ().toPlainString ();
		return String.valueOf (value);
	}
}
