// Stand-in for the host's String base type: any value becomes its text.
package de.evbenia.model.metamodel.entities.basetypes;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.StringElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class StringTypeDefinition extends TypeDefinition
{
	public StringTypeDefinition ()
	{
		setName ("String");
	}

	@Override
	public boolean isBaseType ()
	{
		return true;
	}

	@Override
	public Object getDefaultValue ()
	{
		return new StringElement ("");
	}

	@Override
	public IFieldEntry adaptValue (Object value, PropertyDefinition pd)
	{
		if (value == null)
			return null;
		return new StringElement (value instanceof IElement ? ((IElement) value).getStringValue () : value.toString ());
	}
}
