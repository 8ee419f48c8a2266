// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public class TreeColumn {
    public List<II18nMsg> labels;
    public String getTitle() { return null; }
    public Object getData() { return null; }
    public void setData(Object p0) {}
    public TreeColumn(int p0) {}
    public boolean fix;
    public boolean optimalWidth;
    public boolean showExpandState;
    public int getCellWidth() { return 0; }
    public int getFixWidth() { return 0; }
    public void setLabels(List<II18nMsg> p0) {}
    public void setWidth(int p0) {}
    public TreeColumn(II18nMsg p0, int p1) {}
    public II18nMsg msg;
    public List<Object> values;
}
