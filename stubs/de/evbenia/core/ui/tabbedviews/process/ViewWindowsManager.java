// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.tabbedviews.process;

import java.util.*;
import de.evbenia.core.ui.tabbedviews.view.AbstractViewArea;
import de.evbenia.core.ui.tabbedviews.view.IViewArea;

public class ViewWindowsManager {
    public boolean activateView(Object p0) { return false; }
    public List<IViewArea> getAllViews() { return null; }
    public static ViewWindowsManager getDefault() { return null; }
    public void closeActiveView(Object p0) {}
    public void addView(AbstractViewArea p0) {}
}
