// Stand-in for the host's figure bar: a row or column of figures; keeps its layout settings, lays out nothing.
package de.evbenia.core.ui.figures;

import de.evbenia.core.graphics.Insets;

public class FigureBar extends Figure
{
	public int spacing;
	public Insets margins;
	public boolean horizontal;
	public int alignment;
	public int grabLongitudinal;
	public boolean grabOrthogonal;

	public FigureBar (int spacing, int margin, boolean horizontal)
	{
		this (spacing, margin, horizontal, 0);
	}

	public FigureBar (int spacing, int margin, boolean horizontal, int alignment)
	{
		this.spacing = spacing;
		this.margins = new Insets (margin);
		this.horizontal = horizontal;
		this.alignment = alignment;
	}
}
