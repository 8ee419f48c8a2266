// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class FlatEditingConnector<T> extends FlatDataConnectorWithActions<T> implements ISetDataConnector {
    public T[] getElementsWithoutNew() { return null; }
    public FlatEditingConnector(TreeTable p0, II18nMsg p1, String p2) {}
    protected void doSetValue(T p0, TreeColumn p1, String p2) {}
    protected void fillContextMenu(MenuElementContainer p0, ActivityContext p1) {}
    public boolean isEmpty() { return false; }
    protected void newElementUsed(T p0) {}
    public boolean shallShowContextMenu(T p0) { return false; }
    public FlatEditingConnector() {}
    public T newElement;
    public void add(T p0) {}
    public void add(int p0, T p1) {}
    public void addIfNew(T p0) {}
    public void clear() {}
    public Object getAllElements() { return null; }
    public T getFirstElement() { return null; }
    public List<T> getInternalList() { return null; }
    public int indexOf(T p0) { return 0; }
    public boolean isNew(T p0) { return false; }
    public void remove(T p0) {}
    public int visibleSize() { return 0; }
    public II18nMsg DELETE_TOOLTIP;
    public II18nMsg NEW_CELL_TEXT;
}
