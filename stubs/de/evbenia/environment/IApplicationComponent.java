// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.environment;

import java.util.*;

public interface IApplicationComponent {
    default String getId() { return null; }
    default double getPriorityLevel() { return 0; }
    default void initialize(Environment p0) {}
    default void start() {}
    default void dispose() {}
}
