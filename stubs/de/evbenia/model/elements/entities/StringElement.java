// Stand-in for the host's text value element.
package de.evbenia.model.elements.entities;

public class StringElement extends ValueElement
{
	public StringElement (String text)
	{
		super (text != null ? text : "");
	}
}
