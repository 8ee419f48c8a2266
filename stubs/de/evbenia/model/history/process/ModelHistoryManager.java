// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.process;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.undo.UndoManager;
import de.evbenia.model.history.entities.transactions.CopyTransaction;
import de.evbenia.model.history.entities.transactions.RelateTransaction;
import de.evbenia.model.history.persistence.DataHistoryPersistor;

public class ModelHistoryManager extends UndoManager {
    public static final EventType TRANSACTION_COMMITTED = new EventType();
    public DataHistoryPersistor getDataHistoryPersistor() { return null; }
    public void rehookEventUpdateListeners() {}
    public CopyTransaction startCopyElementsTransaction(boolean p0) { return null; }
    public void startCreateTransaction(boolean p0) {}
    public void startPasteTextTransaction() {}
    public RelateTransaction startRelateTransaction() { return null; }
    public void unhookEventUpdateListeners() {}
    public void startPropSetTransaction(Object p0, Object p1) {}
}
