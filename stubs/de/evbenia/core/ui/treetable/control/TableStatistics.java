// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;

public class TableStatistics {
    public int totalLines;
    public int visibleLines;
    public int selectedLines;
}
