// Stand-in for the host's plain formatter: shows the element's text (values of a value list, strings, elements).
package de.evbenia.model.evaluation.formatting;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class ToStringFormatter extends AbstractFormatter
{
	public ToStringFormatter (PropertyDefinition pd)
	{
		super (pd);
	}

	@Override
	boolean accepts (String pattern)
	{
		return false;
	}

	@Override
	String getDefaultPattern ()
	{
		return "";
	}

	/** Texts have no inherited pattern that could change */
	@Override
	public boolean isDefaultPattern ()
	{
		return false;
	}

	public String format (IElement element)
	{
		return getPlainText (element);
	}

	public Object parse (String text)
	{
		return text;
	}
}
