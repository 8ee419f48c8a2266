// Stand-in for the host's tree-table interface: what the plug-in's handlers ask of the active table.
package de.evbenia.core.ui.treetable.view;

import de.evbenia.core.ui.treetable.control.SelectionManager;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;

public interface ITreeTable
{
	SelectionManager getSelectionManager ();

	TableManager getManager ();

	int getExpandStateColumnIndex ();

	boolean isExportEnabled ();

	boolean isGoIntoEnabled ();

	void scrollToVisible (TreeCell cell, boolean focus);
}
