// Stand-in for the host's resize tracker of a popup: keeps the minimum size.
package de.evbenia.core.ui.figures;

public class ResizeTracker
{
	public int minWidth;
	public int minHeight;
}
