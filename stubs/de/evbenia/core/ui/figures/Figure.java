// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.system.ui.Cursor;
import de.evbenia.core.ui.workbench.view.RootPane;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;
import de.evbenia.core.utils.ThreadsafeList;

public abstract class Figure {
    public Rectangle bounds;
    public Figure parent;
    public ThreadsafeList<Figure> children;
    public Dimension getPreferredSize() { return null; }
    public WorkbenchWindow getWindow() { return null; }
    public void add(Figure p0) {}
    public void add(int p0, Figure p1) {}
    public void setBounds(Rectangle p0) {}
    public void setBounds(int p0, int p1, Dimension p2) {}
    public void setBounds(int p0, int p1, int p2, int p3) {}
    public void setSize(Dimension p0) {}
    public void setSize(int p0, int p1) {}
    public void dispose() {}
    public Dimension getPreferredSize(int p0, int p1) { return null; }
    public Figure getRespondingFigure(Point p0, int p1) { return null; }
    public Figure getRespondingFigure(Point p0, int p1, Collection<Figure> p2) { return null; }
    protected void layout() {}
    public void refreshLabels() {}
    public void validate() {}
    public RGB bgColor;
    public boolean grabbing;
    public boolean opaque;
    public boolean stretching;
    public boolean visible;
    public Figure getRespondingChildFigure(Point p0, int p1, Collection<Figure> p2) { return null; }
    public void invalidate() {}
    public boolean isShowing() { return false; }
    public void remove(Figure p0) {}
    public void removeAll() {}
    public void repaint() {}
    public void requestFocus() {}
    public void revalidate() {}
    public void setLocation(Point p0) {}
    public void setVisible(boolean p0) {}
    public void translateFromParent(Point p0) {}
    public void translateToParent(Point p0) {}
    public RGB fgColor;
    public II18nMsg tooltip;
    public RootPane getRootPane() { return null; }
    public void addMouseListener(MouseListener p0) {}
    public void setCursor(Cursor p0) {}
    public void setBounds(Point p0, Dimension p1) {}
    public void revalidateAndPaint() {}
    public void invalidateTree() {}
}
