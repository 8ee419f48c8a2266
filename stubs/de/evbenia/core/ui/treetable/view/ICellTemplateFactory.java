// Stand-in for the host's cell template factory: gives a cell its (display) template and its editor; null = not editable.
package de.evbenia.core.ui.treetable.view;

import de.evbenia.core.ui.system.ui.Graphics;
import de.evbenia.core.ui.treetable.control.TreeCell;

public interface ICellTemplateFactory
{
	default void dispose () {}
	default int getCommonCellHeight () { return 20; }
	ICellEditorTemplate getEditorTemplate (TreeCell cell);
	default ICellTemplate getTemplate (TreeCell cell) { return null; }
	default void paintNewLine (Graphics g, int y, String text) {}
	default void setTable (TreeTable table) {}
}
