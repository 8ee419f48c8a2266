// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view;

import java.util.*;
import de.evbenia.core.ui.system.ui.Graphics;
import de.evbenia.core.ui.treetable.control.TreeCell;

public interface ICellTemplateFactory {
    default void dispose() {}
    default int getCommonCellHeight() { return 0; }
    default ICellEditorTemplate getEditorTemplate(TreeCell p0) { return null; }
    default ICellTemplate getTemplate(TreeCell p0) { return null; }
    default void paintNewLine(Graphics p0, int p1, String p2) {}
    default void setTable(TreeTable p0) {}
}
