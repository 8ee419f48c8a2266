// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.animation;

import java.util.*;

public abstract class Action {
    public void finished() {}
    public int delay;
    public int duration;
    public boolean step(long p0, long p1) { return false; }
}
