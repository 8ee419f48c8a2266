// Stand-in for the host's menu element: a message as label; elements sort by label.
package de.evbenia.core.activities;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;

public abstract class MenuElement implements Comparable<MenuElement>
{
	public II18nMsg msg;

	public MenuElement (II18nMsg msg)
	{
		this.msg = msg;
	}

	public II18nMsg getMsg ()
	{
		return msg;
	}

	public String getLabel ()
	{
		return msg != null ? I18NMessages.getMessage (msg) : "";
	}

	public int compareTo (MenuElement other)
	{
		return getLabel ().compareToIgnoreCase (other.getLabel ());
	}

	@Override
	public String toString ()
	{
		return getLabel ();
	}
}
