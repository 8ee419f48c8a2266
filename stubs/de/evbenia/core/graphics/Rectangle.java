// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.graphics;

import java.util.*;

public class Rectangle {
    public Rectangle shrink(Insets p0) { return null; }
    public Rectangle shrink(int p0) { return null; }
    public int x;
    public int y;
    public int width;
    public int height;
    public Rectangle(Point p0, Dimension p1) {}
    public Rectangle(int p0, int p1, int p2, int p3) {}
    public int bottom() { return 0; }
    public boolean contains(Point p0) { return false; }
    public Rectangle getCopy() { return null; }
    public Dimension getSize() { return null; }
    public boolean isEmpty() { return false; }
    public void setSize(Dimension p0) {}
    public void union(Rectangle p0) {}
    public Rectangle() {}
    public Rectangle(int p0, int p1, Dimension p2) {}
    public int right() { return 0; }
    public Rectangle setLocation(Point p0) { return null; }
    public Point getLocation() { return null; }
    public Point getTopRight() { return null; }
    public Point getBottomLeft() { return null; }
    public Point getTopLeft() { return null; }
}
