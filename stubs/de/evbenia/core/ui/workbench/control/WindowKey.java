// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.control;

import java.util.*;

public class WindowKey {
    public WindowKey parent;
    public WindowKey(String p0) {}
    public WindowKey(String p0, WindowKey p1) {}
}
