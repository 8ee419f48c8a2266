// Stand-in for the host's property history record: one value change of an element's property, with its modifier.
package de.evbenia.model.history.entities;

import java.util.Collection;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;

public class DataRecord
{
	public final Modifier modifier;
	public final Object oldValue;
	public final Object newValue;
	/** a relation change: newValue was related, or oldValue unrelated */
	public final boolean relation;

	public DataRecord (Modifier modifier, Object oldValue, Object newValue, boolean relation)
	{
		this.modifier = modifier;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.relation = relation;
	}

	/** @return the change as text: "old -> new", "+ related", "- unrelated" */
	public II18nMsg getChangeDescription (Object unused)
	{
		if (relation)
			return new I18NWrapper (newValue != null ? "+ " + text (newValue) : "- " + text (oldValue));
		return new I18NWrapper ((oldValue != null ? text (oldValue) + " -> " : "") + (newValue != null ? text (newValue) : "(empty)"));
	}

	private static String text (Object value)
	{
		if (value instanceof Collection)
			return value.toString ().replaceAll ("^\\[|\\]$", "");
		return String.valueOf (value);
	}
}
