// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view;

import java.util.*;
import de.evbenia.core.ui.treetable.control.SelectionManager;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;

public interface ITreeTable {
    default SelectionManager getSelectionManager() { return null; }
    default int getExpandStateColumnIndex() { return 0; }
    default TableManager getManager() { return null; }
    default boolean isExportEnabled() { return false; }
    default boolean isGoIntoEnabled() { return false; }
    default void scrollToVisible(TreeCell p0, boolean p1) {}
}
