// Stand-in for the host's common formatter part: own pattern, property default, parent default and change listeners.
package de.evbenia.model.evaluation.formatting;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

abstract class AbstractFormatter implements IEvalResultFormatter
{
	/** The property whose default format this formatter shows, or null */
	final PropertyDefinition pd;

	private String pattern = "";

	private IEvalResultFormatter parent;

	private final List<ChangeListener> listeners = new ArrayList<ChangeListener> ();

	AbstractFormatter (PropertyDefinition pd)
	{
		this.pd = pd;
	}

	/** @return whether the pattern (standard notation) can be used by this kind of formatter */
	abstract boolean accepts (String pattern);

	/** @return the pattern used when neither this formatter, its property nor its parent has one */
	abstract String getDefaultPattern ();

	/** @return the visible form of a pattern in standard notation */
	String localise (String pattern)
	{
		return pattern;
	}

	/** @return the standard notation of a visible pattern, null if it is invalid */
	String delocalise (String visible)
	{
		return accepts (visible) ? visible : null;
	}

	/** @return the locale of the host's current language (I18NMessages.getLanguage where the host has it) */
	static Locale getLocale ()
	{
		try
		{
			Object language = I18NMessages.class.getMethod ("getLanguage").invoke (null);
			if (language instanceof String)
				return Locale.forLanguageTag ((String) language);
		}
		catch (ReflectiveOperationException e)
		{
			// older host: the default locale stands for the language
		}
		return Locale.getDefault ();
	}

	public String getPattern ()
	{
		if (pattern.isEmpty () && pd != null && pd.defltFormat != null && accepts (pd.defltFormat.trim ()))
			return pd.defltFormat.trim ();
		return pattern;
	}

	public void setPattern (String pattern)
	{
		this.pattern = pattern == null ? "" : pattern.trim ();
	}

	/** Applies a pattern typed by the user: "" returns to the default, otherwise the visible form is converted. */
	public void editPattern (String visible)
	{
		String old = getPattern ();
		String text = visible == null ? "" : visible.trim ();
		if (!text.isEmpty ())
		{
			text = delocalise (text);
			if (text == null)
				return;
		}
		pattern = text;
		if (!old.equals (getPattern ()))
			fireChanged (old, 0);
	}

	/** The pattern in standard notation that is in effect */
	String getEffectivePattern ()
	{
		String own = getPattern ();
		if (accepts (own))
			return own;
		if (parent instanceof AbstractFormatter)
		{
			String inherited = ((AbstractFormatter) parent).getEffectivePattern ();
			if (accepts (inherited))
				return inherited;
		}
		return getDefaultPattern ();
	}

	public String getVisiblePattern ()
	{
		return localise (getEffectivePattern ());
	}

	public boolean isDefaultPattern ()
	{
		return getPattern ().isEmpty ();
	}

	public void setParent (IEvalResultFormatter parent)
	{
		this.parent = parent != this ? parent : null;
	}

	public void addChangeListener (ChangeListener listener)
	{
		listeners.add (listener);
	}

	void fireChanged (String oldPattern, int type)
	{
		for (ChangeListener listener : new ArrayList<ChangeListener> (listeners))
			listener.changed (oldPattern, type);
	}

	/** @return the element's own text, "" for none */
	static String getPlainText (IElement element)
	{
		String text = element != null ? element.getStringValue () : null;
		return text != null ? text : "";
	}
}
