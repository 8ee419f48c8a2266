// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.utils;

import java.util.*;

public abstract class ThreadsafeList<T> extends ArrayList<T> {
    public void finished(Iterator<T> p0) {}
    public ListIterator<T> rearwardsIterator() { return null; }
    public T getFirst() { return null; }
}
