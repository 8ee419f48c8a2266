// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.activities.ActivityContext;

public class LineActivityContext extends ActivityContext {
    public LineActivityContext(Object p0, TableManager p1) { super((Object) null); }
    public TableManager mgr;
    public TreeLine primaryLine;
    public List<TreeLine> selectedLines;
    public Object getFirstLineElement() { return null; }
}
