// Stand-in for the host's wrapper of a fixed text as a message: the text is its own key.
package de.evbenia.core.logging;

public class I18NWrapper implements II18nMsg
{
	private final String text;

	public I18NWrapper (String text)
	{
		this.text = text;
	}

	@Override
	public String getKey ()
	{
		return text;
	}

	@Override
	public String toString ()
	{
		return text;
	}
}
