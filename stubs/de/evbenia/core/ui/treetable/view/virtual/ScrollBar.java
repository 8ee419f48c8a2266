// Stand-in for the host's scroll bar of a view port: its thickness (visible is the figure's flag).
package de.evbenia.core.ui.treetable.view.virtual;

import de.evbenia.core.ui.figures.Figure;

public class ScrollBar extends Figure
{
	public int thickness = 12;
}
