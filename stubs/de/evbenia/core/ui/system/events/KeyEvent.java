// Stand-in for the host's key event: the key code.
package de.evbenia.core.ui.system.events;

public class KeyEvent
{
	public int code;
}
