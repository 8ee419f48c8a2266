// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.tabbedviews.view;

import java.util.*;
import de.evbenia.core.ui.workbench.view.StatuslineArea;

public interface IViewTabWindow {
    default StatuslineArea getStatuslineArea() { return null; }
}
