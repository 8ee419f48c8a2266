// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.*;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class DoubleClickCellTemplate extends DefaultTextCellTemplate {
    protected void handleDoubleClick(ITreeTableElement p0) {}
    public DoubleClickCellTemplate(TreeTable p0) { super((TreeTable) null); }
}
