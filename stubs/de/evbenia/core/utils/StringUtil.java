// Stand-in for the host's string helpers.
package de.evbenia.core.utils;

import java.util.List;

public class StringUtil
{
	public static final CharSequence CRLF = "\r\n";

	public static String join (List<String> parts, String separator)
	{
		return String.join (separator, parts);
	}
}
