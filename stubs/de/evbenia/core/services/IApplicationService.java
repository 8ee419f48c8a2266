// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.services;

import java.util.*;

public interface IApplicationService {
    default void start() {}
    default void stop() {}
    default boolean isMandatory() { return false; }
}
