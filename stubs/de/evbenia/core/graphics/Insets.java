// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.graphics;

import java.util.*;

public class Insets {
    public int top;
    public int left;
    public Insets(int p0) {}
    public int getWidth() { return 0; }
    public Insets(int p0, int p1, int p2, int p3) {}
}
