// Stand-in for the host's base of value elements: an immutable base-type value, equal by value.
package de.evbenia.model.elements.entities;

import java.util.Objects;

public abstract class ValueElement implements IElement, IFieldEntry
{
	protected final Object value;

	protected ValueElement (Object value)
	{
		this.value = value;
	}

	@Override
	public Object getValue ()
	{
		return value;
	}

	@Override
	public boolean equals (Object other)
	{
		return other != null && other.getClass () == getClass () && Objects.equals (value, ((ValueElement) other).value);
	}

	@Override
	public int hashCode ()
	{
		return Objects.hashCode (value);
	}

	@Override
	public String toString ()
	{
		return getStringValue ();
	}
}
