// Stand-in for the host's date format editor figure: keeps the formatter it edits, paints nothing.
package de.evbenia.model.ui.metamodel.view;

import de.evbenia.core.ui.figures.Figure;
import de.evbenia.model.evaluation.formatting.DateFormatter;

public class DateFormatFigure extends Figure
{
	private DateFormatter formatter;

	public void setFormatter (DateFormatter formatter)
	{
		this.formatter = formatter;
	}
}
