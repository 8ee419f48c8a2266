// Stand-in for the host's rule tokens: the operators of the rule language with their text.
package de.evbenia.model.ruleparsing.entities.constants;

import java.util.Arrays;
import java.util.List;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;

public enum Tokens
{
	EQUALS ("="), NOT_EQUALS ("!="), LESS ("<"), GREATER (">"), LESS_EQUALS ("<="), GREATER_EQUALS (">="), OR ("|"), AND ("&");

	private final String text;

	Tokens (String text)
	{
		this.text = text;
	}

	public String getText ()
	{
		return text;
	}

	public II18nMsg getDesc ()
	{
		return new I18NWrapper (text);
	}

	public static Tokens[] getEquationTokens ()
	{
		return new Tokens[] { EQUALS, NOT_EQUALS, LESS, GREATER, LESS_EQUALS, GREATER_EQUALS };
	}

	public static Tokens[] getNumericEquationTokens ()
	{
		return getEquationTokens ();
	}

	public static List<Tokens> getNegativeEquationTokens ()
	{
		return Arrays.asList (NOT_EQUALS);
	}
}
