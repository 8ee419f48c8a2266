// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.activities;

import java.util.*;

public class MenuElementContainer {
    public void addAll(MenuElementContainer p0) {}
    public void addAll(List<? extends MenuElement> p0) {}
    public void addElement(MenuElement p0) {}
    public MenuElementContainer(IActivityProvider p0) {}
    public int refIndex;
    public void clear() {}
    public void dispose() {}
    public MenuElement[] getElements() { return null; }
    public boolean isEmpty() { return false; }
    public void sort() {}
    public MenuElementContainer() {}
}
