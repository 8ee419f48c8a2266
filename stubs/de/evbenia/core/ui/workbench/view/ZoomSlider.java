// Stand-in for the host's zoom slider: its value (percent) and its own value-changed event.
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.figures.Figure;

public class ZoomSlider extends Figure
{
	public final EventType VALUE_CHANGED = new EventType ();
	public int value = 100;
}
