// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.Message;

public abstract class FlatDataConnectorWithActions<T> extends FlatDataConnector<T> implements IActivityProvider, ITableDropHandler {
    protected Object copySourceElement(Object p0, boolean p1) { return null; }
    protected T createNewElement() { return null; }
    protected void doReportModified() {}
    protected void doReportMove(Object p0, int p1, int p2, boolean p3) {}
    protected void doUpdateCellContent(T p0, TreeCell p1, TreeColumn p2) {}
    protected void dropOtherElements(ActivityContext p0, ActivityContext p1, Point p2, boolean p3, boolean p4, int p5) {}
    protected void hiddenStateChanged(T p0) {}
    public Message setPastedValue(ITreeTableElement p0, TreeColumn p1, String p2) { return null; }
    public void clearColumns() {}
}
