// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;

public class VirtualViewPort extends Figure {
    public boolean needsRebuildTemplates;
    public void addHoriScrollListener(VirtualViewPort.IHoriScrollListener p0) {}
    public void refresh(boolean p0, boolean p1) {}
    public void removeHoriScrollListener(VirtualViewPort.IHoriScrollListener p0) {}
    public void revalidateLocal() {}
    public void makeVisible(TreeCell p0) {}
    public Unnamed_ScrollBar hori;
    public Unnamed_ScrollBar vert;
    public interface IHoriScrollListener {
        default void scrolled() {}
    }
}
