// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.*;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellTemplate;

public class VirtualCellTemplate extends Figure implements ICellTemplate {
    public TreeCell cell;
    public Dimension psize;
    protected void createContent() {}
    public Figure expand;
    protected void layoutText(TreeColumn p0, Point p1) {}
    public VirtualCellTemplate(VirtualTreeTable p0) {}
    public int getRightMargin() { return 0; }
    public void setTable(VirtualTreeTable p0) {}
    public void alignTextLocation(Point p0, boolean p1) {}
    public static class ExpandFigure extends Figure {
        public ExpandFigure(VirtualCellTemplate p0) {}
    }
}
