// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.tabbedviews.view;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;

public abstract class AbstractViewArea extends Figure {
    public ViewTab tab;
    public void activated() {}
    public void closed() {}
}
