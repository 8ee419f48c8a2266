// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view;

import java.util.*;

public class Unnamed_TreeTable_colContainer {
    public void initialize() {}
}
