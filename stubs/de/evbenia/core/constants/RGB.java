// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.constants;

import java.util.*;

public class RGB {
    public RGB(int p0, int p1, int p2) {}
    public int blue;
    public int green;
    public int red;
    public RGB getCopy() { return null; }
}
