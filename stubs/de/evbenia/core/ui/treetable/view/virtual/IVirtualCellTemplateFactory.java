// Stand-in for the host's template factory of a virtual table: also gives the column headlines.
package de.evbenia.core.ui.treetable.view.virtual;

import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;

public interface IVirtualCellTemplateFactory extends ICellTemplateFactory
{
	default void setTable (VirtualTreeTable table) {}
	default VirtualColumnHeadline getHeadline (TreeColumn tc) { return null; }
}
