// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.*;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class DefaultTextCellTemplate extends Figure implements ICellTemplate {
    public TreeCell cell;
    public Figure findMouseDoubleClickTarget(Point p0) { return null; }
    public DefaultTextCellTemplate(TreeTable p0) {}
}
