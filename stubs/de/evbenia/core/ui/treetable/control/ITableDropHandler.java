// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.graphics.Point;

public interface ITableDropHandler {
    default boolean canBeDropped(ActivityContext p0) { return false; }
    default boolean isInsertEnabled(ActivityContext p0, ActivityContext p1) { return false; }
    default void handleDropedElements(ActivityContext p0, ActivityContext p1, Point p2, boolean p3, boolean p4, int p5) {}
}
