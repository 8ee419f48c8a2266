// Stand-in for the host's labelled figure: a label key next to any figure.
package de.evbenia.core.ui.figures.labeled;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;

public class LabeledAnyFigure extends Figure
{
	public II18nMsg label;
	public Figure fig;

	public LabeledAnyFigure (II18nMsg label, Figure fig)
	{
		this.label = label;
		setFigure (fig);
	}

	public void setFigure (Figure fig)
	{
		if (this.fig != null)
			remove (this.fig);
		this.fig = fig;
		if (fig != null)
			add (fig);
	}
}
