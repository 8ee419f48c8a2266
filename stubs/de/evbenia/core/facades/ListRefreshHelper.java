// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.facades;

import java.util.*;

public abstract class ListRefreshHelper<K, V> {
    public void refresh(List<K> p0, List<V> p1) {}
    protected V createNewFacade(K p0) { return null; }
    protected boolean notifyChanged(V p0) { return false; }
}
