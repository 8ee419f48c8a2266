// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.explorer;

import java.util.*;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;

public class ExplorerLineElement implements ITreeTableElement {
    public ExplorerLineElement(Object p0, CommandType p1, boolean p2) {}
    public boolean isSection;
    public boolean personal;
    public Object data;
    public CommandType openCommand;
}
