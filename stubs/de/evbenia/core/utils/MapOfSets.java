// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.utils;

import java.util.*;

public class MapOfSets<K, V> extends HashMap<K, Set<V>> {
    public void addElement(K p0, V p1) {}
    public Set<V> getList(K p0) { return null; }
    public MapOfSets<K, V> getCopy() { return null; }
    public Set<V> getElements(Object p0) { return null; }
}
