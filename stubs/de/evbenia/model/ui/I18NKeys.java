// Stand-in for the host's model UI message keys: each constant names its message key.
package de.evbenia.model.ui;

import de.evbenia.core.logging.II18nMsg;

public enum I18NKeys implements II18nMsg
{
	loadArchive ("PropertyHistory.loadArchive.Text"),
	multiline ("FormatFigure.multiline.Label"),
	loadHistoryTask ("PropertyHistory.loadHistoryTask.Text");

	private final String key;

	I18NKeys (String key)
	{
		this.key = key;
	}

	@Override
	public String getKey ()
	{
		return key;
	}
}
