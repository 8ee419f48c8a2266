// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.graphics;

import java.util.*;

public class Dimension {
    public Dimension getUnioned(Dimension p0) { return null; }
    public Dimension shrink(int p0, int p1) { return null; }
    public int width;
    public int height;
    public Dimension(int p0, int p1) {}
    public Dimension expand(int p0, int p1) { return null; }
    public Dimension getCopy() { return null; }
    public Dimension() {}
    public Dimension getExpanded(int p0, int p1) { return null; }
    public Dimension getScaled(double p0) { return null; }
    public void intersect(Dimension p0) {}
    public Dimension union(Dimension p0) { return null; }
}
