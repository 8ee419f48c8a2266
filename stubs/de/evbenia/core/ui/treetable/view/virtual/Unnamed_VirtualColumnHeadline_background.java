// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;

public class Unnamed_VirtualColumnHeadline_background extends Figure {
    public void setActive(boolean p0) {}
}
