// Stand-in for the host's Boolean base type: booleans, numbers (not 0) and texts such as true/false, yes/no, ja/nein.
package de.evbenia.model.metamodel.entities.basetypes;

import java.util.Arrays;
import java.util.List;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.model.elements.entities.BooleanElement;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class BooleanTypeDefinition extends TypeDefinition
{
	private static final List<String> TRUE = Arrays.asList ("true", "yes", "ja", "1", "x", "wahr");
	private static final List<String> FALSE = Arrays.asList ("false", "no", "nein", "0", "falsch");

	public BooleanTypeDefinition ()
	{
		setName ("Boolean");
	}

	@Override
	public boolean isBaseType ()
	{
		return true;
	}

	@Override
	public Object getDefaultValue ()
	{
		return new BooleanElement (false);
	}

	@Override
	public IFieldEntry adaptValue (Object value, PropertyDefinition pd) throws EvaluationException
	{
		if (value instanceof BooleanElement)
			return (BooleanElement) value;
		if (value instanceof IElement)
			value = ((IElement) value).getStringValue ();
		if (value instanceof Boolean)
			return new BooleanElement ((Boolean) value);
		if (value instanceof Number)
			return new BooleanElement (((Number) value).doubleValue () != 0);
		String text = value != null ? value.toString ().trim ().toLowerCase () : "";
		if (text.isEmpty ())
			return null;
		if (TRUE.contains (text) || FALSE.contains (text))
			return new BooleanElement (TRUE.contains (text));
		throw new EvaluationException (new I18NWrapper ("Not a boolean value: " + text));
	}
}
