// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.*;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;

public interface IVirtualCellTemplateFactory extends ICellTemplateFactory {
    default void setTable(VirtualTreeTable p0) {}
    default VirtualColumnHeadline getHeadline(TreeColumn p0) { return null; }
}
