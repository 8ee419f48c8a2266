// Stand-in for the host's number format editor figure: keeps the formatter it edits, paints nothing.
package de.evbenia.model.ui.metamodel.view;

import de.evbenia.core.ui.figures.Figure;
import de.evbenia.model.evaluation.formatting.NumberFormatter;

public class NumberFormatFigure extends Figure
{
	/** Also offers the "hide 0 values" switch */
	final boolean showNo0Values;

	private NumberFormatter formatter;

	public NumberFormatFigure (boolean showNo0Values)
	{
		this.showNo0Values = showNo0Values;
	}

	public void setFormatter (NumberFormatter formatter)
	{
		this.formatter = formatter;
	}

	/** The user's entry in the pattern field, in the visible (localised) form. */
	public void editPattern (String visible)
	{
		formatter.editPattern (visible);
	}
}
