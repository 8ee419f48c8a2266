// Stand-in for the host's animation step: told each step (velocity falls from 1000 to 0) and when finished.
package de.evbenia.core.ui.animation;

public abstract class Action
{
	public int delay;
	public int duration;

	// answers whether more steps are wanted
	public abstract boolean step (long velocity, long elapsed);

	public void finished ()
	{
	}
}
