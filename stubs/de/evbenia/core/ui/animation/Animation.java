// Stand-in for the host's animation: nothing is shown, so an animation jumps at once to its last step and finishes.
package de.evbenia.core.ui.animation;

public class Animation
{
	private boolean running;

	public boolean runs ()
	{
		return running;
	}

	public void start (Action action)
	{
		running = true;
		try
		{
			action.step (0, action.duration);
		}
		finally
		{
			running = false;
		}
		action.finished ();
	}
}
