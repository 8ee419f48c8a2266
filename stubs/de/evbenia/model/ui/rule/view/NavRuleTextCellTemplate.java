// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.rule.view;

import java.util.*;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.ui.Graphics;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.DefaultTextCellTemplate;

public abstract class NavRuleTextCellTemplate extends DefaultTextCellTemplate implements ICellTemplate {
    protected void alignTextLocation(Point p0, boolean p1) {}
    public Figure findMouseReleaseTarget(Point p0) { return null; }
    protected RGB getBgColor() { return null; }
    protected int getRightMargin() { return 0; }
    public void handleMouseHover(MouseEvent p0) {}
    public boolean isInMenuShowupArea(Point p0) { return false; }
    protected void paintBackground(Graphics p0) {}
    protected void paintForeground(Graphics p0) {}
    public NavRuleTextCellTemplate(TreeTable p0) { super((TreeTable) null); }
    protected void createContent() {}
    public void setCell(TreeCell p0, Rectangle p1) {}
    public TreeTable table;
    public Text text;
}
