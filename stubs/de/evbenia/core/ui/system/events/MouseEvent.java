// Stand-in for the host's mouse event: the location, consumed once handled.
package de.evbenia.core.ui.system.events;

import de.evbenia.core.graphics.Point;

public class MouseEvent
{
	public Point loc;
	public boolean consumed;

	public MouseEvent ()
	{
		this (new Point ());
	}

	public MouseEvent (Point loc)
	{
		this.loc = loc;
	}

	public void consume ()
	{
		consumed = true;
	}

	public Point getLocation ()
	{
		return loc;
	}
}
