// Stand-in for the host's font: a size in points and a style; nothing is rendered.
package de.evbenia.core.fonts;

public class Font
{
	public final double size;
	public final int style;

	Font (double size, int style)
	{
		this.size = size;
		this.style = style;
	}

	/** The height of a text line in pixels. */
	public int getLineHeight ()
	{
		return (int) Math.ceil (size * 4 / 3) + 2;
	}
}
