// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.view;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;

public class StatuslineArea extends Figure {
    public void closeEntry(Figure p0) {}
    public void setEntry(Figure p0) {}
    public void clear() {}
}
