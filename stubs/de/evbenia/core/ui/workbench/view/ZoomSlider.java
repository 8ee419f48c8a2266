// Stand-in for the host's zoom slider: its value (percent) and its own value-changed event.
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;

public class ZoomSlider extends Figure
{
	public final EventType VALUE_CHANGED = new EventType ();
	public int value = 100;

	// what moving the slider does
	public void slide (int percent)
	{
		value = percent;
		Notifier.notify (VALUE_CHANGED, percent);
	}
}
