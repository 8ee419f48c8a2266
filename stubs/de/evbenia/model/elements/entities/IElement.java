// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.elements.entities;

import java.util.*;

public interface IElement {
    default Number getNumberValue() { return null; }
    default int compareTo(IElement p0) { return 0; }
    default boolean getBooleanValue() { return false; }
    default String getStringValue() { return null; }
    default Object getValue() { return null; }
}
