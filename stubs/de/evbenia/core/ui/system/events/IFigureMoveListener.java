// Stand-in for the host's listener to figures moving with their coordinate system.
package de.evbenia.core.ui.system.events;

import de.evbenia.core.ui.figures.Figure;

public interface IFigureMoveListener
{
	default void coordinateSystemChanged (Figure figure)
	{
	}
}
