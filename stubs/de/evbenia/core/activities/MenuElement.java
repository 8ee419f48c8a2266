// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.activities;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public abstract class MenuElement implements Comparable<MenuElement> {
    public II18nMsg msg;
    public II18nMsg getMsg() { return null; }
    public MenuElement(II18nMsg p0) {}
    public int compareTo(MenuElement p0) { return 0; }
    public String getLabel() { return null; }
}
