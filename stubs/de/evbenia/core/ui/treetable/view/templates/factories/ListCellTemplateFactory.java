// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.templates.factories;

import java.util.*;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class ListCellTemplateFactory<T> extends DefaultCellTemplateFactory {
    public boolean applySelection(T p0) { return false; }
    public ListCellTemplateFactory(TreeTable p0, boolean p1) {}
}
