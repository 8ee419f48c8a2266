// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.system.ui;

import java.util.*;

public class Cursor {
    public static final Cursor HAND = null;
    public static final Cursor SIZEW = null;
    public static final Cursor WAIT = null;
}
