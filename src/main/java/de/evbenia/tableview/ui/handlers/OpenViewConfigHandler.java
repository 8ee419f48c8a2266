package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.explorer.IViewExplorerEvents;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.view.IConfigurableViewArea;
import de.evbenia.model.ui.handlers.OpenMetaModelFromIconHandler;

/**
 * Toggles the configuration panel of the active configurable view and keeps the meta model
 * handler's table mode in step with it.
 */
public class OpenViewConfigHandler extends CommandHandler {
	
	/**
     * Command name.
     */
    public static final CommandType COMMAND = new CommandType("open configure view");
    
    /**
     * Currently active TableView config panel.
     */
    private IConfigurableViewArea view;
	
    
    /**
     * Constructor, register handler and hook listeners.
     * 
     * @param owner
     *            Component this handler belongs to.
     */
    public OpenViewConfigHandler(Object owner) {
        super(owner, COMMAND);
        this.sameThread = true;
        hookListeners();
    }
    
    @Override
    public void execute(ActivityContext ctx) {
        
        // If showConfig returns false, the trigger is reset to unpressed and table mode is left
        // unchanged.
        if (view.showConfig(ctx.toggle, true)) {
        	toggleMmOpenHandler(ctx.toggle);
        } else {
        	CommandDistributor.toggleTrigger(COMMAND, false);
        }
    }
    
    /**
     * Register notifications and listen to config panel opening and closing, and to role changed.
     */
    private void hookListeners() {
        
        Notifier.addListener(new Listener(this, IConfigurableViewArea.VIEW_ACTIVATED, 4) {
            @Override
            public void handleEvent(Notifier.Notification event) {
                Object newView = event.data;
                
                if (newView instanceof IConfigurableViewArea) {
                	view = (IConfigurableViewArea) event.data;
                	
                	// is edit allowed
                    boolean allowed = view.canShowConfig() && Notifier.notify(IViewExplorerEvents.ABOUT_TO_EDIT_VIEW, view.getAccessControlKey()).doit;
                    
                    // handler state and MM open state
                    boolean showing = view.isShowingConfig();
                    // Editing requires canShowConfig and no ABOUT_TO_EDIT_VIEW listener clearing
                    // doit. The trigger mirrors the panel state either way; table mode is on only
                    // when editing is allowed and the panel shows.
                    CommandDistributor.toggleTrigger(COMMAND, showing);
                	toggleMmOpenHandler(allowed && showing);
                	
                	OpenViewConfigHandler.this.setEnabled(allowed);
                } else {
                	// A non-configurable view disables the handler but keeps the previous view
                	// reference.
                	OpenViewConfigHandler.this.setEnabled(false);
                }
            }
        });
        
        Notifier.addListener(new Listener(this, IConfigurableViewArea.VIEW_CLOSED, 4) {
            @Override
            public void handleEvent(Notifier.Notification event) {
                // Only closing the tracked view resets the state; the trigger and table mode are
                // cleared before the reference is dropped.
                if (view == event.data) {
                    OpenViewConfigHandler.this.setEnabled(false);
                    CommandDistributor.toggleTrigger(COMMAND, false);
                    toggleMmOpenHandler(false);
                    view = null;
                }
            }
        });

        Notifier.addListener(new Listener(this, IAccessControlEvents.USER_ROLE_CHANGED, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				// The listeners are asked again under the new role. Views that cannot show config
				// keep their current state.
				if (view != null && view.canShowConfig()) {
					// is edit allowed for the new role
	                boolean allowed = Notifier.notify(IViewExplorerEvents.ABOUT_TO_EDIT_VIEW, view.getAccessControlKey()).doit;
					OpenViewConfigHandler.this.setEnabled(allowed);
					CommandDistributor.toggleTrigger(COMMAND, view.isShowingConfig());
				}
			}
        });
    }
    
    /**
     * Toggles the table mode at {@link OpenMetaModelFromIconHandler}. Table mode is needed in models config to always show table config.
     * This should only be true while table panel and config panel is showing anyway.
     * 
     * @param tableMode New table state.
     */
    private void toggleMmOpenHandler(boolean tableMode) {
    	// toggle opening table mode 
    	OpenMetaModelFromIconHandler mmOpenHandler = (OpenMetaModelFromIconHandler) (Object) CommandDistributor.getHandlers(OpenMetaModelFromIconHandler.COMMAND)[0];
        // The table mode is set on the first handler registered for that command.
        if (mmOpenHandler != null) mmOpenHandler.tabularMode = tableMode;
    }

}
