// Stand-in for the host's message keys used by the plug-in and by the host's own dialogs (texts come from I18NMessages).
package de.evbenia.core.ui;

import de.evbenia.core.logging.II18nMsg;

public enum I18NKeys implements II18nMsg
{
	synchronizedCheck ("SynchronizedDialog.synchronized.Checkbox"),
	ok ("BaseDialog.ok.Button"),
	cancel ("BaseDialog.cancel.Button");

	private final String name;

	private I18NKeys (String name)
	{
		this.name = name;
	}

	public String getKey ()
	{
		return name;
	}
}
