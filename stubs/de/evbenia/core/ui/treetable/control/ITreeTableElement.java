// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;

public interface ITreeTableElement {
    default Object getData() { return null; }
    default boolean isOfType(Object p0) { return false; }
    default boolean takeoverContent(ITreeTableElement p0) { return false; }
}
