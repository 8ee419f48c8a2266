// Stand-in for the host's Integer and Decimal base types: numbers, texts parsed plainly or in the current locale.
package de.evbenia.model.metamodel.entities.basetypes;

import java.text.NumberFormat;
import java.text.ParsePosition;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.NumberElement;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class NumericTypeDefinition extends TypeDefinition implements INumericTypeDefinition
{
	private final boolean integer;

	public NumericTypeDefinition (boolean integer)
	{
		this.integer = integer;
		setName (integer ? "Integer" : "Decimal");
	}

	@Override
	public boolean isBaseType ()
	{
		return true;
	}

	@Override
	public Object getDefaultValue ()
	{
		return toElement (0);
	}

	@Override
	public IFieldEntry adaptValue (Object value, PropertyDefinition pd) throws EvaluationException
	{
		if (value instanceof IElement && !(value instanceof NumberElement))
			value = ((IElement) value).getStringValue ();
		else if (value instanceof NumberElement)
			value = ((NumberElement) value).getValue ();
		if (value instanceof Number)
			return toElement ((Number) value);
		String text = value != null ? value.toString ().trim () : "";
		if (text.isEmpty ())
			return null;
		try
		{
			return toElement (Double.parseDouble (text));
		}
		catch (NumberFormatException e)
		{
			ParsePosition pos = new ParsePosition (0);
			Number number = NumberFormat.getInstance ().parse (text, pos);
			if (number != null && pos.getIndex () == text.length ())
				return toElement (number);
		}
		throw new EvaluationException (new I18NWrapper ("Not a number: " + text));
	}

	private NumberElement toElement (Number number)
	{
		return new NumberElement (integer ? (Number) (int) Math.round (number.doubleValue ()) : (Number) number.doubleValue ());
	}
}
