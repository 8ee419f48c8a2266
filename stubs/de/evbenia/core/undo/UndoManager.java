// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.undo;

import java.util.*;

public abstract class UndoManager {
    public void addAndCommitTransaction(AbstractTransaction p0) {}
    public boolean commitTransaction() { return false; }
    public UndoManager getUndoManager() { return null; }
    public void addTransaction(AbstractTransaction p0) {}
    public AbstractTransaction getTopTransaction() { return null; }
    public boolean hasUndoTransactions() { return false; }
    public void rollbackCurrentTransaction() {}
    public AbstractTransaction getCurrentTransaction() { return null; }
}
