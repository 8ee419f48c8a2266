// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.*;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.find.IFindController;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class VirtualTreeTable extends TreeTable {
    public VirtualHeadlineArea headlineArea;
    public VirtualViewPort rowArea;
    public IFindController findController;
    public EventType getEnablementEvent() { return null; }
    public boolean actionsEnabled;
    public boolean scalingEnabled;
    protected void createContent() {}
    public Set<TreeColumn> getFixedColumns() { return null; }
    public ActivityContext getFocusCellActivityContext() { return null; }
    public double getScale() { return 0; }
    public int gethOffset() { return 0; }
    public boolean isActiveTable() { return false; }
    public void setActiveTable() {}
    public void setScale(double p0) {}
    public void sethOffset(int p0) {}
    public EventType SCALE_CHANGED;
    protected void hookListeners() {}
    public void enableFindFunction(II18nMsg p0) {}
}
