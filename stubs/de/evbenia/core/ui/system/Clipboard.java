// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.system;

import java.util.*;

public class Clipboard {
    public static Clipboard getDefault() { return null; }
    public void toClipboard(String p0) {}
}
