// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view;

import java.util.*;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.IDataConnector;
import de.evbenia.core.ui.treetable.control.ITableDropHandler;
import de.evbenia.core.ui.treetable.control.SelectionManager;
import de.evbenia.core.ui.treetable.control.TableManager;

public class TreeTable extends Figure implements ITreeTable {
    public TableManager mgr;
    public SelectionManager selectionManager;
    public Figure scrolledArea;
    public Unnamed_TreeTable_colContainer colContainer;
    public static final EventType ACTIVE_TABLE_CHANGED = new EventType();
    public static final EventType TABLE_DEACTIVATED = new EventType();
    public static final EventType TABLE_DISPOSED = new EventType();
    public static ITreeTable activeTable;
    public boolean dndEnabled;
    public boolean dontActivateTable;
    public boolean initialized;
    public boolean pasteEnabled;
    public ICellTemplateFactory templateFactory;
    public void finishEditing() {}
    public void init(IDataConnector p0) {}
    public void makeSimpleList(boolean p0) {}
    public void refresh() {}
    public void refreshImmediately() {}
    public void setDropHandler(ITableDropHandler p0) {}
    public void setMenuProvider(IActivityProvider p0) {}
    public void selectElement(Object p0, boolean p1) {}
}
