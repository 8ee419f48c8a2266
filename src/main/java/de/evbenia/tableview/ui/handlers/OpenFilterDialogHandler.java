/*
 * Opens a filter-editing dialog for the TableViewTable most recently announced as active, and
 * keeps one dialog instance across executions. The constructor registers three listeners that keep
 * the table field and the enabled state current. An active-table change stores the table and
 * enables the handler according to its actionsEnabled flag. A config-opened notification disables
 * the handler while a config is open. Disposal of the tracked table disables the handler, detaches
 * the dialog's controller and clears the field. execute binds the dialog to the current table's
 * filter controller and opens it through the WindowsManager.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.tableview.ui.filter.view.FilterEditDialog;
import de.evbenia.tableview.ui.view.view.ModelTreeTableArea;
import de.evbenia.tableview.ui.view.view.TableViewTable;

/**
 * This handler creates and opens a {@link FilterEditDialog} for modifying the
 * filters for the selected {@link TreeTable}.
 */
public class OpenFilterDialogHandler extends CommandHandler {

    /**
     * Command name.
     */
    public static final CommandType COMMAND = new CommandType("open filter dialog");
    
    /**
     * currently active TreeTable
     */
    private TableViewTable table;
    
    /**
     * Reusable filter dialog. 
     */
    private FilterEditDialog filterDialog;
    
    /**
     * Constructor, register handler and hook listeners.
     * 
     * @param owner Component this handler belongs to.
     */
    public OpenFilterDialogHandler(Object owner) {
        super(owner, COMMAND);
        this.sameThread = true;
        hookListeners();
    }
    
    @Override
    public void execute(ActivityContext ctx) {
        
    	// The dialog is created on first use only. Later calls reuse it and just swap its
    	// controller.
    	if (filterDialog  == null) {
    		filterDialog = new FilterEditDialog();
    	}
        
        // If no table is tracked, or the tracked table has its actions disabled, execute does
        // nothing, even when the handler itself is enabled.
        if (table != null && table.actionsEnabled) {
            try {
                filterDialog.setController(table.getFilterController());
                WindowsManager.getDefault().openDialog(filterDialog);
            } catch (CompositeProblemException e) {
                // Failures while binding or opening are logged and not rethrown, and the dialog
                // instance is kept for the next call.
                Logger.logError(e);
            }
        }
    }
    
    /**
     * Register notifications and listen to treetable disposal.
     */
    private void hookListeners() {
        
    	Notifier.addListener(new Listener(this, TreeTable.ACTIVE_TABLE_CHANGED, 4) {
            @Override
            public void handleEvent(Notifier.Notification event) {
                // Active tables of any other type leave the previous table and the enabled state
                // unchanged.
                if (event.data instanceof TableViewTable) {
                    table = (TableViewTable) event.data;
                    OpenFilterDialogHandler.this.setEnabled(table.actionsEnabled);
                }
            }
        });

    	Notifier.addListener(new Listener(this, ModelTreeTableArea.CONFIG_OPENED, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				// The notification data must be a Boolean; the cast unboxes it.
				boolean opened = (Boolean) event.data;
				OpenFilterDialogHandler.this.setEnabled(!opened);
			}
    	});

    	Notifier.addListener(new Listener(this, TreeTable.TABLE_DISPOSED, 4) {
            @Override
            public void handleEvent(Notifier.Notification event) {
                // This is an identity comparison, so disposal of any other table is ignored.
                if (table == event.data) {
                    OpenFilterDialogHandler.this.setEnabled(false);
                    // The dialog exists only after the first execute, hence the null check before
                    // detaching the disposed table's controller.
                    if (filterDialog != null) {
                    	filterDialog.clearController();
                    }
                    table = null;
                }
                
            }
        });
    }
    
}
