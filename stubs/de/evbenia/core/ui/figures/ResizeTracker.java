// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;

public class ResizeTracker {
    public int minHeight;
    public int minWidth;
}
