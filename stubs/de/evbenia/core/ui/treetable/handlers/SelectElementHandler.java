// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.handlers;

import java.util.*;
import de.evbenia.core.commands.CommandType;

public class SelectElementHandler {
    public static final CommandType COMMAND = new CommandType("COMMAND");
}
