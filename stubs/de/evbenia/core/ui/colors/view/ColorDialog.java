// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.colors.view;

import java.util.*;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

public class ColorDialog extends WorkbenchWindow {
    public static void open(RGB p0) {}
    public static final WindowKey KEY = null;
}
