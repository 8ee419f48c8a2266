// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.logging.Message;
import de.evbenia.core.undo.IUndoListener;

public interface IExtendedSetDataConnector extends ISetDataConnector {
    default Message setData(ITreeTableElement p0, TreeColumn p1, Object p2) { return null; }
    default IUndoListener getUndoListener() { return null; }
}
