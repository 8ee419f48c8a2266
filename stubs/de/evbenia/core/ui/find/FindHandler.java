// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.find;

import java.util.*;
import de.evbenia.core.ui.treetable.view.TreeTable;

public class FindHandler {
    public static FindHandler getDefault() { return null; }
    public boolean isActive(TreeTable p0) { return false; }
}
