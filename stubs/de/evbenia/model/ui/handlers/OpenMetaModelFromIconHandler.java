// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.handlers;

import java.util.*;
import de.evbenia.core.commands.CommandType;

public class OpenMetaModelFromIconHandler {
    public static final CommandType COMMAND = new CommandType("COMMAND");
    public boolean tabularMode;
}
