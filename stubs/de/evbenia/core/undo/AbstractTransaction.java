// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.undo;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public abstract class AbstractTransaction {
    public List<IChangeOperation> operations;
    public boolean hasEvents() { return false; }
    public void undo() {}
    public void redo() {}
    public II18nMsg getMsg() { return null; }
    public void add(AbstractTransaction p0) {}
}
