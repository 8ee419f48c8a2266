// Stand-in for the host's internal error: a program state that must not occur.
package de.evbenia.core.utils;

public class InternalError extends RuntimeException
{
	public InternalError (String text)
	{
		super (text);
	}
}
