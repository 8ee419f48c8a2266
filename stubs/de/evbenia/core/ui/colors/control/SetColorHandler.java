// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.colors.control;

import java.util.*;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.notification.EventType;

public class SetColorHandler {
    public static final CommandType COMMAND2 = new CommandType("COMMAND2");
    public static final EventType ABOUT_TO_OPEN_COLOR_DIALOG = new EventType();
}
