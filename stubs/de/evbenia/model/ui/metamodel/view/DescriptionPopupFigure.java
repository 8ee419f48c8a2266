// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.metamodel.view;

import java.util.*;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.popups.ExpandingPopupFigure;
import de.evbenia.model.ui.metamodel.control.IFacadeWithDescription;

public class DescriptionPopupFigure extends ExpandingPopupFigure {
    public void refresh() {}
    public DescriptionPopupFigure(IFacadeWithDescription p0) {}
    public void startEditing(Figure p0, Rectangle p1) {}
}
