// Stand-in for the host's tree-table interface of this name; the table and the connectors use it as declared here.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.graphics.Point;

public interface ITableDropHandler {
    default boolean canBeDropped(ActivityContext p0) { return false; }
    default boolean isInsertEnabled(ActivityContext p0, ActivityContext p1) { return false; }
    default void handleDropedElements(ActivityContext p0, ActivityContext p1, Point p2, boolean p3, boolean p4, int p5) {}
}
