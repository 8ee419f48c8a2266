// Stand-in for the host's date value element: a day number (days since 1970-01-01, as DateUtil.today()).
package de.evbenia.model.elements.entities;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class DateElement extends ValueElement
{
	/** the day of the "no date" element that unset dates show */
	static final int NO_DATE = Integer.MIN_VALUE;

	public DateElement (int day)
	{
		super (day);
	}

	public DateElement (Date date)
	{
		this ((int) date.toInstant ().atZone (ZoneId.systemDefault ()).toLocalDate ().toEpochDay ());
	}

	/** @return a "no date" element */
	public static DateElement noDate ()
	{
		return new DateElement (NO_DATE);
	}

	public boolean isDefault ()
	{
		return (Integer) value == NO_DATE;
	}

	public LocalDate getDate ()
	{
		return isDefault () ? null : LocalDate.ofEpochDay ((Integer) value);
	}

	/** @return the java.util.Date at the day's start, null for "no date" */
	@Override
	public Object getValue ()
	{
		return isDefault () ? null : Date.from (getDate ().atStartOfDay (ZoneId.systemDefault ()).toInstant ());
	}

	@Override
	public Number getNumberValue ()
	{
		return isDefault () ? null : (Integer) value;
	}

	@Override
	public String getStringValue ()
	{
		return isDefault () ? "" : getDate ().toString ();
	}

	/** @return the date as a rule literal: the ISO date in quotes, e.g. "2024-05-31" (a date type adapts it) */
	public String getElementPresentation ()
	{
		return "\"" + getStringValue () + "\"";
	}
}
