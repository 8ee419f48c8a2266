// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.animation;

import java.util.*;

public class Animation {
    public boolean runs() { return false; }
    public void start(de.evbenia.core.ui.animation.Action p0) {}
}
