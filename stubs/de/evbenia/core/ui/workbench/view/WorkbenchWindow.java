// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.view;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.explorer.ExplorerPane;

public abstract class WorkbenchWindow extends Figure {
    public void close() {}
    public WindowKey getKey() { return null; }
    public ExplorerPane explorerPane;
    public void refresh() {}
}
