// Stand-in for the host's zoom entry: keeps the scale in percent; its slider announces value changes.
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.ui.figures.Figure;

public class ZoomFigure extends Figure
{
	public final ZoomSlider zoom = new ZoomSlider ();

	public ZoomFigure ()
	{
		add (zoom);
	}

	public void setScale (int percent)
	{
		zoom.value = percent;
	}

	public double getIntegerScale ()
	{
		return zoom.value;
	}
}
