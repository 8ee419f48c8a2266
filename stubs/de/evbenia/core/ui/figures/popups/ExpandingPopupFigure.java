// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures.popups;

import java.util.*;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.figures.ResizeTracker;

public abstract class ExpandingPopupFigure extends Figure {
    public ImageFigure closeImage;
    protected void createContent() {}
    public void close() {}
    public void fullyExpanded() {}
    public boolean isViewDependent;
    public ResizeTracker getResizeTracker() { return null; }
    public void resize() {}
    public void revalidateLocal() {}
    public void openPopup(Figure p0, Rectangle p1, Rectangle p2) {}
    protected void hookListeners() {}
}
