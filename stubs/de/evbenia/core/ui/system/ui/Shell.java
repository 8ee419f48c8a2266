// Stand-in for the host's shell: the screen is a fixed 1920 x 1080 one.
package de.evbenia.core.ui.system.ui;

import de.evbenia.core.graphics.Rectangle;

public class Shell
{
	public static Rectangle getScreenBounds (Object shell)
	{
		return new Rectangle (0, 0, 1920, 1080);
	}
}
