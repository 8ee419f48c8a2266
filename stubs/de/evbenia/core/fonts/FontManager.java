// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.fonts;

import java.util.*;

public class FontManager {
    public static Font getDefaultFont() { return null; }
    public static Font getFont(double p0, int p1) { return null; }
    public static Font getDefaultBoldFont() { return null; }
}
