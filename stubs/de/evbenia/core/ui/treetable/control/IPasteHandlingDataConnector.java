// Stand-in for the host's tree-table interface of this name; the table and the connectors use it as declared here.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.Message;

public interface IPasteHandlingDataConnector {
    default void startPasteTextTransaction() {}
    default void startDeleteTextTransaction() {}
    default void rollbackPasteTextTransaction() {}
    default void finishPasteTextTransaction() {}
    default void finishDeleteTextTransaction() {}
    default void handlePasting(List<List<String>> p0, int p1, TreeCell p2, Message p3, Task p4) {}
}
