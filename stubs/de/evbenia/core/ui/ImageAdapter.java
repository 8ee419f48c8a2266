// Stand-in for the host's image adapter: would give scroll bars the theme's images; there is nothing to paint.
package de.evbenia.core.ui;

import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.view.virtual.VirtualViewPort;

public class ImageAdapter
{
	public static void adaptScrollbars (Figure figure)
	{
	}

	public static void adaptScrollbars2 (VirtualViewPort viewPort)
	{
	}
}
