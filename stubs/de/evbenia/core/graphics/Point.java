// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.graphics;

import java.util.*;

public class Point {
    public int x;
    public int y;
    public Point(int p0, int p1) {}
    public Point getCopy() { return null; }
    public Point() {}
    public Point getTranslated(int p0, int p1) { return null; }
    public Point translate(int p0, int p1) { return null; }
}
