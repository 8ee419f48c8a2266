// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.utils;

import java.util.*;

public class MapOfLists<K, V> extends HashMap<K, List<V>> {
    public List<V> getList(K p0) { return null; }
    public void addElement(K p0, V p1) {}
    public Set<V> getAllElements() { return null; }
    public List<V> getElements(Object p0) { return null; }
}
