// Stand-in for the host's mouse listener: figures call it with their mouse events.
package de.evbenia.core.ui.system.events;

public abstract class MouseListener
{
	/** @return true when the double click was handled */
	public boolean mouseDoubleClicked (MouseEvent event)
	{
		return false;
	}

	public void mousePressed (MouseEvent event)
	{
	}

	public void mouseReleased (MouseEvent event)
	{
	}

	public void mouseDragged (MouseEvent event)
	{
	}

	public void mouseEntered (MouseEvent event)
	{
	}

	public void mouseExited (MouseEvent event)
	{
	}
}
