// Stand-in for the host's extended editable connector: applies an editor's data object (date, element) to a cell.
package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.logging.Message;
import de.evbenia.core.undo.IUndoListener;

public interface IExtendedSetDataConnector extends ISetDataConnector
{
	Message setData (ITreeTableElement element, TreeColumn tc, Object data);
	IUndoListener getUndoListener ();
}
