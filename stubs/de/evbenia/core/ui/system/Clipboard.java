// Stand-in for the host's clipboard: keeps the text in memory.
package de.evbenia.core.ui.system;

public class Clipboard
{
	private static final Clipboard DEFAULT = new Clipboard ();

	private volatile String text;

	public static Clipboard getDefault ()
	{
		return DEFAULT;
	}

	public void toClipboard (String text)
	{
		this.text = text;
	}

	/** The text last put on the clipboard, null when empty. */
	public String fromClipboard ()
	{
		return text;
	}
}
