// Stand-in for the host's editable connector: whether a cell may be edited and how an edited text is applied.
package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.logging.Message;

public interface ISetDataConnector extends IDataConnector
{
	Message setValue (ITreeTableElement element, TreeColumn tc, String text);
	default boolean checkEditAllowance (TreeCell cell) { return true; }
}
