// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;

public abstract class LineComparator {
    protected int internalCompare(TreeLine p0, TreeLine p1) { return 0; }
    public TreeColumn sortColumn;
}
