// Stand-in for the host's translatable message: a key that I18NMessages turns into text.
package de.evbenia.core.logging;

public interface II18nMsg
{
	String getKey ();
}
