// Stand-in for the host's font manager: fonts by size (below 4 a factor of the default size) and style (1 bold).
package de.evbenia.core.fonts;

import java.util.HashMap;
import java.util.Map;

public class FontManager
{
	private static final double DEFAULT_SIZE = 9;
	private static final Map<String, Font> fonts = new HashMap<String, Font> ();

	public static synchronized Font getFont (double size, int style)
	{
		double points = size < 4 ? size * DEFAULT_SIZE : size;
		return fonts.computeIfAbsent (points + "/" + style, k -> new Font (points, style));
	}

	public static Font getDefaultFont ()
	{
		return getFont (DEFAULT_SIZE, 0);
	}

	public static Font getDefaultBoldFont ()
	{
		return getFont (DEFAULT_SIZE, 1);
	}
}
