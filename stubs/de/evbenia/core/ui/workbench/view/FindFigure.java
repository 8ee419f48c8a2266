// Stand-in for the host's find entry of the status line: shows its controller's state (nothing to paint).
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.find.IFindController;

public class FindFigure extends Figure
{
	public IFindController controller;

	public void stateChanged ()
	{
		repaint ();
	}
}
