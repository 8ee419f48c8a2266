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

	private DecimalFormat createFormat (String pattern)
	{
		DecimalFormat format = new DecimalFormat (pattern, getSymbols ());
		format.setParseIntegerOnly (integer);
		return format;
	}

	/** @return the number if the format reads the whole text, else null */
	private Number parse (String text, String pattern)
	{
		ParsePosition pos = new ParsePosition (0);
		Number number = createFormat (pattern).parse (text, pos);
		return pos.getIndex () == text.length () ? number : null;
	}

	public String format (IElement element)
	{
		if (element == null)
			return "";
		Number number = element.getNumberValue ();
		if (number == null)
			return getPlainText (element);
		if (no0Values && number.doubleValue () == 0)
			return "";
		return createFormat (getEffectivePattern ()).format (number);
	}

	/** @return a Long (integer) or Double read with the pattern or the default one, null for an empty text, else the text */
	public Object parse (String text)
	{
		String trimmed = text == null ? "" : text.trim ();
		if (trimmed.isEmpty ())
			return null;
		Number number = parse (trimmed, getEffectivePattern ());
		if (number == null)
			number = parse (trimmed, getDefaultPattern ());
		if (number == null)
			return text;
		return integer ? (Object) Long.valueOf (number.longValue ()) : (Object) Double.valueOf (number.doubleValue ());
	}
}
