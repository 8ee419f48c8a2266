// Stand-in for the host's image switch: shows one of its images (by name); a click switches to the next
// one if no listener objects.
package de.evbenia.core.ui.figures;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.ui.system.events.MouseEvent;

public class SwitchableImageFigure extends Figure
{
	public final String[] images;
	public int activeImage;
	private final List<ISwitchImageListener> listeners = new ArrayList<> ();

	public SwitchableImageFigure (String[] images)
	{
		this.images = images;
	}

	public void setActiveImage (int index)
	{
		activeImage = index;
	}

	public void addListener (ISwitchImageListener listener)
	{
		listeners.add (listener);
	}

	// what a click does: the next image is fixed before the listeners are asked
	public void click ()
	{
		int next = (activeImage + 1) % Math.max (1, images.length);
		for (ISwitchImageListener listener : new ArrayList<> (listeners))
			if (!listener.imageAboutToSwitch ())
				return;
		setActiveImage (next);
		for (ISwitchImageListener listener : new ArrayList<> (listeners))
			listener.imageSwitched ();
	}

	public void handleMouseHover (MouseEvent event)
	{
	}

	public interface ISwitchImageListener
	{
		boolean imageAboutToSwitch ();

		void imageSwitched ();

		public static abstract class Stub implements ISwitchImageListener
		{
			public boolean imageAboutToSwitch ()
			{
				return true;
			}

			public void imageSwitched ()
			{
			}
		}
	}
}
