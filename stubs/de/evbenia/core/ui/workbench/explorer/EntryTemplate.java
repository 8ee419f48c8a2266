// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.explorer;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;

public class EntryTemplate extends Figure implements ICellTemplate {
    public EntryTemplate(TreeTable p0, ExplorerPane p1) {}
    public void setImage(String p0) {}
}
