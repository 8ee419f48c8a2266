// Stand-in for the host's boolean value element.
package de.evbenia.model.elements.entities;

public class BooleanElement extends ValueElement
{
	public BooleanElement (boolean value)
	{
		super (value);
	}
}
