// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.system.ui;

import java.util.*;
import de.evbenia.core.graphics.Rectangle;

public class Shell {
    public static Rectangle getScreenBounds(Object p0) { return null; }
}
