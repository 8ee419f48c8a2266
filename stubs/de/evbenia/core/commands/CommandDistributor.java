// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.commands;

import java.util.*;
import de.evbenia.core.activities.ActivityContext;

public class CommandDistributor {
    public static void removeHandler(Object p0) {}
    public static CommandHandler[] getHandlers(CommandType p0) { return null; }
    public static void handleCommand(CommandType p0, ActivityContext p1) {}
    public static void addHandler(CommandHandler p0) {}
    public static void handleCommand(CommandType p0) {}
    public static void handleCommand(CommandType p0, ActivityContext p1, boolean p2) {}
    public static void toggleTrigger(CommandType p0, boolean p1) {}
}
