// Stand-in for the host's date helpers: a day is the number of days since 1970-01-01.
package de.evbenia.core.utils;

import java.time.LocalDate;

public class DateUtil
{
	public static int today ()
	{
		return (int) LocalDate.now ().toEpochDay ();
	}
}
