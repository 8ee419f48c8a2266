// Stand-in for the host's number formatter: DecimalFormat patterns, stored in standard notation, shown with the language's symbols.
package de.evbenia.model.evaluation.formatting;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

public class NumberFormatter extends AbstractFormatter
{
	private static final String INTEGER_DEFAULT = "#,##0";
	private static final String DECIMAL_DEFAULT = "#,##0.00";

	/** The symbols of the current language, built on first use */
	private static DecimalFormatSymbols symbols;
	private static Locale symbolsLocale;

	/** Formats whole numbers (else decimals) */
	final boolean integer;

	private boolean no0Values;

	public NumberFormatter (PropertyDefinition pd, boolean integer, boolean no0Values)
	{
		super (pd);
		this.integer = integer;
		this.no0Values = no0Values;
	}

	/** Forgets the cached symbols, so that the current language is used again. */
	public static synchronized void resetDefault ()
	{
		symbols = null;
	}

	private static synchronized DecimalFormatSymbols getSymbols ()
	{
		Locale locale = getLocale ();
		if (symbols == null || !locale.equals (symbolsLocale))
		{
			symbols = DecimalFormatSymbols.getInstance (locale);
			symbolsLocale = locale;
		}
		return symbols;
	}

	public boolean isNo0Values ()
	{
		return no0Values;
	}

	/** Sets whether 0 is shown as an empty text; programmatic, the listeners are not told. */
	public void setNo0Values (boolean no0Values)
	{
		this.no0Values = no0Values;
	}

	@Override
	boolean accepts (String pattern)
	{
		if (pattern == null || (pattern.indexOf ('#') < 0 && pattern.indexOf ('0') < 0))
			return false;
		try
		{
			new DecimalFormat (pattern, DecimalFormatSymbols.getInstance (Locale.ROOT));
			return true;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	@Override
	String getDefaultPattern ()
	{
		return integer ? INTEGER_DEFAULT : DECIMAL_DEFAULT;
	}

	@Override
	String localise (String pattern)
	{
		return new DecimalFormat (pattern, getSymbols ()).toLocalizedPattern ();
	}

	@Override
	String delocalise (String visible)
	{
		try
		{
			DecimalFormat format = new DecimalFormat ("#", getSymbols ());
			format.applyLocalizedPattern (visible);
			return format.toPattern ();
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	private DecimalFormat createFormat ()
	{
		DecimalFormat format = new DecimalFormat (getEffectivePattern (), getSymbols ());
		format.setParseIntegerOnly (integer);
		return format;
	}

	public String format (IElement element)
	{
		if (element == null)
			return "";
		Number number = element.getNumberValue ();
		if (number == null)
		{
			String text = element.getStringValue ();
			return text != null ? text : "";
		}
		if (no0Values && number.doubleValue () == 0)
			return "";
		return createFormat ().format (number);
	}

	/** @return a Long (integer) or Double, null for an empty text, the text itself when it is no number */
	public Object parse (String text)
	{
		String trimmed = text == null ? "" : text.trim ();
		if (trimmed.isEmpty ())
			return null;
		ParsePosition pos = new ParsePosition (0);
		Number number = createFormat ().parse (trimmed, pos);
		if (number == null || pos.getIndex () < trimmed.length ())
		{
			DecimalFormat plain = new DecimalFormat ("#", getSymbols ());
			plain.setParseIntegerOnly (integer);
			pos = new ParsePosition (0);
			number = plain.parse (trimmed, pos);
			if (number == null || pos.getIndex () < trimmed.length ())
				return text;
		}
		return integer ? (Object) Long.valueOf (number.longValue ()) : (Object) Double.valueOf (number.doubleValue ());
	}
}
