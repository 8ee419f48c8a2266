// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.commands;

import java.util.*;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class CommandHandler {
    public void dispose() {}
    public void execute(ActivityContext p0) {}
    public CommandHandler(Object p0, CommandType p1) {}
    public boolean sameThread;
    public boolean isEnabled() { return false; }
    public void setEnabled(boolean p0) {}
    public CommandHandler(TreeTable p0, CommandType p1, boolean p2) {}
    public void checkInputType(ActivityContext p0, Class<?> p1) {}
}
