// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.facades;

import java.util.*;

public abstract class MapRefreshHelper<A, B, C> {
    public void refresh(List<A> p0, List<B> p1, Map<B, C> p2) {}
    public C createNewFacade(A p0, B p1) { return null; }
}
