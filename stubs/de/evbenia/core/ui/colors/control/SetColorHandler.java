// Stand-in for the host's colour command: the command that colours cells (primary element: an RGB, null resets)
// and the veto-able event before the colour dialog opens (data: the preset colour).
package de.evbenia.core.ui.colors.control;

import de.evbenia.core.commands.CommandType;
import de.evbenia.core.notification.EventType;

public class SetColorHandler
{
	public static final CommandType COMMAND2 = new CommandType ("set cell color");
	public static final EventType ABOUT_TO_OPEN_COLOR_DIALOG = new EventType ();
}
