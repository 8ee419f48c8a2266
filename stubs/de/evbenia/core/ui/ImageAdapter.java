// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.view.virtual.VirtualViewPort;

public class ImageAdapter {
    public static void adaptScrollbars(Figure p0) {}
    public static void adaptScrollbars2(VirtualViewPort p0) {}
}
