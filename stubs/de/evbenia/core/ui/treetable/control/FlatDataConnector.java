// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class FlatDataConnector<T> implements IDataConnector {
    public FlatDataConnector(TreeTable p0, II18nMsg p1, String p2) {}
    public T[] getElements() { return null; }
    protected void setColumns(List<TreeColumn> p0) {}
    public FlatDataConnector() {}
    public int hAlign;
    public T[] getElementsCopy(int p0) { return null; }
    public void setElements(List<? extends T> p0) {}
}
