// Stand-in for the host's colour controller: announces the closing of the colour dialog (data: the chosen colour).
package de.evbenia.core.ui.colors.control;

import de.evbenia.core.notification.EventType;

public class ColorController
{
	public static final EventType CLOSED = new EventType ();
}
