// Stand-in for the host's date formatter: patterns of D (day), M (month), Y (year) and separators; "D.M.Y" in German.
package de.evbenia.model.evaluation.formatting;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateFormatter extends AbstractFormatter
{
	private static final Pattern NUMBERS = Pattern.compile ("\\d+");

	/** Also shows hours and minutes */
	private final boolean withTime;

	public DateFormatter (PropertyDefinition pd, boolean withTime)
	{
		super (pd);
		this.withTime = withTime;
	}

	@Override
	boolean accepts (String pattern)
	{
		return pattern != null && pattern.matches ("[^#0-9]*") && pattern.matches (".*[DMY].*");
	}

	@Override
	String getDefaultPattern ()
	{
		String language = getLocale ().getLanguage ();
		if ("de".equals (language))
			return "D.M.Y";
		return "en".equals (language) ? "M/D/Y" : "Y-M-D";
	}

	public String format (IElement element)
	{
		if (element == null)
			return "";
		Object value = element.getValue ();
		if (!(value instanceof Date))
			return getPlainText (element);
		LocalDateTime time = LocalDateTime.ofInstant (((Date) value).toInstant (), ZoneId.systemDefault ());
		StringBuilder sb = new StringBuilder ();
		for (char c : getEffectivePattern ().toCharArray ())
		{
			switch (c)
			{
			case 'D': sb.append (String.format ("%02d", time.getDayOfMonth ())); break;
			case 'M': sb.append (String.format ("%02d", time.getMonthValue ())); break;
			case 'Y': sb.append (time.getYear ()); break;
			default: sb.append (c);
			}
		}
		if (withTime)
			sb.append (String.format (" %02d:%02d", time.getHour (), time.getMinute ()));
		return sb.toString ();
	}

	/** @return the Date (at midnight), null for an empty text, the text itself if it does not fit the pattern */
	public Object parse (String text)
	{
		String trimmed = text == null ? "" : text.trim ();
		if (trimmed.isEmpty ())
			return null;
		List<Integer> numbers = new ArrayList<Integer> ();
		Matcher matcher = NUMBERS.matcher (trimmed);
		while (matcher.find ())
			numbers.add (Integer.valueOf (matcher.group ()));
		LocalDate today = LocalDate.now ();
		int day = today.getDayOfMonth (), month = today.getMonthValue (), year = today.getYear ();
		int i = 0;
		for (char c : getEffectivePattern ().toCharArray ())
		{
			if ("DMY".indexOf (c) < 0)
				continue;
			if (i >= numbers.size ())
				return text;
			int n = numbers.get (i++);
			if (c == 'D')
				day = n;
			else if (c == 'M')
				month = n;
			else year = n < 100 ? 2000 + n : n;
		}
		try
		{
			return Date.from (LocalDate.of (year, month, day).atStartOfDay (ZoneId.systemDefault ()).toInstant ());
		}
		catch (RuntimeException e)
		{
			return text;
		}
	}
}
