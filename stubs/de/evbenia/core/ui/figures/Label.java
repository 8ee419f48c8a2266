// Stand-in for the host's label: keeps a plain text or a message key, font and alignment.
package de.evbenia.core.ui.figures;

import de.evbenia.core.fonts.Font;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;

public class Label extends Figure
{
	public II18nMsg msg;
	public String text;
	public Font font;
	public int alignment;

	public Label ()
	{
	}

	public Label (II18nMsg msg)
	{
		this.msg = msg;
	}

	public void setFont (Font font)
	{
		this.font = font;
	}

	public void setText (String text)
	{
		this.text = text;
		msg = null;
	}

	public void setMsg (II18nMsg msg)
	{
		this.msg = msg;
		text = null;
	}

	// the shown text
	public String getText ()
	{
		return msg != null ? I18NMessages.getMessage (msg) : text;
	}
}
