// Stand-in for the host's cell area (a figure that hosts an in-place cell editor): ends the edit when told.
package de.evbenia.core.ui.treetable.view;

import de.evbenia.core.ui.figures.Figure;

public class CellArea<T> extends Figure
{
	public boolean editing;

	public void editFinished ()
	{
		editing = false;
	}
}
