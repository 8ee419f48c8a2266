// Stand-in for the host's graphics context: keeps the drawing state; draws nothing.
package de.evbenia.core.ui.system.ui;

import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Rectangle;

public class Graphics
{
	public RGB background;
	public RGB foreground;
	public int alpha = 255;
	public int lineWidth = 1;

	public void setBackground (RGB color)
	{
		background = color;
	}

	public void setForeground (RGB color)
	{
		foreground = color;
	}

	public void setAlpha (int alpha)
	{
		this.alpha = alpha;
	}

	public void setLineWidth (int width)
	{
		lineWidth = width;
	}

	public void drawRectangle (Rectangle rect)
	{
	}

	public void fillRectangle (Rectangle rect)
	{
	}
}
