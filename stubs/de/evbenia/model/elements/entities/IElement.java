// Stand-in for the host's element interface: anything an evaluation yields (typed elements, values, result segments).
package de.evbenia.model.elements.entities;

public interface IElement
{
	Object getValue ();

	default String getStringValue ()
	{
		Object value = getValue ();
		return value != null ? value.toString () : "";
	}

	default Number getNumberValue ()
	{
		Object value = getValue ();
		return value instanceof Number ? (Number) value : null;
	}

	default boolean getBooleanValue ()
	{
		return Boolean.TRUE.equals (getValue ());
	}

	/** Numbers by value, everything else by text (case-insensitive). */
	default int compareTo (IElement other)
	{
		if (other == null)
			return 1;
		Number a = getNumberValue (), b = other.getNumberValue ();
		if (a != null && b != null)
			return Double.compare (a.doubleValue (), b.doubleValue ());
		return getStringValue ().compareToIgnoreCase (other.getStringValue ());
	}
}
