// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.undo;

import java.util.*;

public class UndoService {
    public static UndoService getDefault() { return null; }
    public boolean dontSave;
    public void registerUndoManager(UndoManager p0) {}
    public void start() {}
    public void unregisterUndoManager(UndoManager p0) {}
}
