// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.constants.RGB;

public interface IDataElement {
    default boolean isHidden() { return false; }
    default void setHidden(boolean p0) {}
    default void setColor(RGB p0) {}
    default void switchEditable() {}
}
