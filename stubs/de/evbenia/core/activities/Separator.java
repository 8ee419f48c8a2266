// Stand-in for the host's menu separator.
package de.evbenia.core.activities;

public class Separator extends MenuElement
{
	public Separator ()
	{
		super (null);
	}
}
