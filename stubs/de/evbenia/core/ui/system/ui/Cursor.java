// Stand-in for the host's mouse cursors: named constants, nothing is shown.
package de.evbenia.core.ui.system.ui;

public class Cursor
{
	public static final Cursor HAND = new Cursor ("hand");
	public static final Cursor SIZEW = new Cursor ("size west");
	public static final Cursor WAIT = new Cursor ("wait");

	public final String name;

	private Cursor (String name)
	{
		this.name = name;
	}
}
