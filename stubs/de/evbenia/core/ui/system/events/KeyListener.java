// Stand-in for the host's key listener.
package de.evbenia.core.ui.system.events;

public abstract class KeyListener
{
	public void keyPressed (KeyEvent event)
	{
	}
}
