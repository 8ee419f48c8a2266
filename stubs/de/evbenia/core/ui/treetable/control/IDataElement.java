// Stand-in for the host's tree-table interface of this name; the table and the connectors use it as declared here.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.constants.RGB;

public interface IDataElement {
    default boolean isHidden() { return false; }
    default void setHidden(boolean p0) {}
    default void setColor(RGB p0) {}
    default void switchEditable() {}
}
