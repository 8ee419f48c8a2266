package de.evbenia.tableview.ui.config.control.transactions;

import java.util.*;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;

public class ColumnConfigurationEvent extends AbstractTransaction {
    public ColumnConfigurationEvent(TableDescriptionController p0, ViewConfigUndoEventKey p1, Object p2) {}
    public ColumnConfigurationEvent(ColumnFacade p0, ViewConfigUndoEventKey p1, Object p2) {}
    public ColumnConfigurationEvent(ColumnsContainerFacade p0, ViewConfigUndoEventKey p1, Object p2) {}
}
