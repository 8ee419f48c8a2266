// Stand-in for the host's hyperlink: keeps its message key.
package de.evbenia.core.ui.figures;

import de.evbenia.core.logging.II18nMsg;

public class HyperlinkFigure extends Figure
{
	public II18nMsg msg;

	public HyperlinkFigure (II18nMsg msg)
	{
		this.msg = msg;
	}

	public void setMsg (II18nMsg msg)
	{
		this.msg = msg;
	}
}
