/*
 * Refreshes the most recently activated VirtualTreeTable, then scrolls its focus cell back into
 * view. Two listeners track the table. Activation of a VirtualTreeTable stores it and enables the
 * handler. Disposal of that same table disables the handler and forgets the table. execute
 * registers a listener for the table manager's LINES_AND_CELLS_REFRESHED notification before
 * calling refresh, so the listener is in place when the refresh reports completion.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;

public class RefreshFilterHandler extends CommandHandler {

	/**
     * Command name.
     */
    public static final CommandType COMMAND = new CommandType("clear filter");

    /**
     * currently active TreeTable
     */
    private VirtualTreeTable table;
    
	
    /**
     * Constructor, register handler and hook listeners.
     * 
     * @param owner Component this handler belongs to.
     */
    public RefreshFilterHandler(Object owner) {
        super(owner, COMMAND);
        this.sameThread = true;
        hookListeners();
    }
    
    @Override
    public void execute(ActivityContext ctx) {
    	
    	// Copying the field to a final local pins the table used by the listener, even if the
    	// field later changes or is nulled by disposal.
    	final VirtualTreeTable activeTable = table;
    	
    	if (activeTable != null) {
    		// The listener is registered before refresh so that the completion notification is not
    		// missed. Each execute adds another listener.
    		Notifier.addListener(new Listener(this, activeTable.mgr.LINES_AND_CELLS_REFRESHED, 3) {
    			@Override
    			public void handleEvent(Notifier.Notification event) {
    				try {
    					activeTable.rowArea.makeVisible(activeTable.selectionManager.getFocusCell());
    				} catch (Exception e) { } // failures while revealing the focus cell are ignored
    			}
    		});

    		activeTable.refresh();
    	}
    }
    
    /**
     * Register notifications and listen to treetable disposal.
     */
    private void hookListeners() {
        
    	Notifier.addListener(new Listener(this, TreeTable.ACTIVE_TABLE_CHANGED, 4) {
            @Override
            public void handleEvent(Notifier.Notification event) {
                // Activation of other table types leaves the tracked table and the enabled state
                // unchanged.
                if (event.data instanceof VirtualTreeTable) {
                    table = (VirtualTreeTable) event.data;
                    RefreshFilterHandler.this.setEnabled(true);
                }
            }
        });

    	Notifier.addListener(new Listener(this, TreeTable.TABLE_DISPOSED, 4) {
            @Override
            public void handleEvent(Notifier.Notification event) {
                // This is an identity comparison, so only disposal of the tracked table clears it.
                if (table == event.data) {
                    RefreshFilterHandler.this.setEnabled(false);
                    table = null;
                }
            }
        });
    }
	
}
