// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.fonts;

import java.util.*;

public class Font {
    public int getLineHeight() { return 0; }
}
