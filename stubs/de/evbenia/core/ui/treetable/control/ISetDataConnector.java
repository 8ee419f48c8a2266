// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.logging.Message;

public interface ISetDataConnector extends IDataConnector {
    default Message setValue(ITreeTableElement p0, TreeColumn p1, String p2) { return null; }
    default boolean checkEditAllowance(TreeCell p0) { return false; }
}
