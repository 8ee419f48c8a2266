// Stand-in for the host's statistics entry of the status line: keeps its text.
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.ui.figures.Figure;

public class StatisticsFigure extends Figure
{
	public String text;

	public void setText (String text)
	{
		this.text = text;
	}
}
