// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.explorer;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class SectionTemplate extends Figure implements ICellTemplate {
    public TreeCell cell;
    public boolean canDrag() { return false; }
    public SectionTemplate(TreeTable p0) {}
}
