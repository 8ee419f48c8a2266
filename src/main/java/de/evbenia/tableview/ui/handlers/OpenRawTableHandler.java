package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.Command;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.commands.ICommandProvider;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.environment.Environment;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.startup.StartUpManager;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.process.RawTableManager;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.view.control.RawTableDataConnector;
import de.evbenia.tableview.ui.view.view.ModelTreeTableView;

/**
 * Handler for opening raw table view, accepts a type definition as trigger.
 */
public class OpenRawTableHandler extends CommandHandler implements ICommandProvider {
    
    /**
     * Command name.
     */
    public static final CommandType OPEN_COMMAND = new CommandType("openRawTables");
    
    /**
     * {@link Environment} providing access to the meta model and variables
     * components.
     */
    private Environment env;
    
    /**
     * Container for entries at tool menu. (Type name and action).
     */
    private MenuElementContainer entries = new MenuElementContainer();
    
    /**
     * Lazily created {@link RawTableManager}.
     */
    private RawTableManager mgr;
    
    /**
     * Constructor, register handler and hook listeners.
     */
    public OpenRawTableHandler() {
        // No owner is passed, so the handler registers itself with the CommandDistributor
        // explicitly.
        super(null, OPEN_COMMAND);
        CommandDistributor.addHandler(this);
        hookListeners();
    }
    
    /**
     * @return The {@link RawTableManager} used for creation of new table
     *         descriptions.
     */
    private synchronized RawTableManager getMgr() {
        if (mgr == null) {
            mgr = new RawTableManager();
        }
        return mgr;
    }
    
    /**
     * Register notifications and listen to role changes, environment
     * creation and meta model changes.
     */
    private void hookListeners() {
        
        Notifier.addListener(new Listener(this, IAccessControlEvents.USER_ROLE_CHANGED) {
            
            @Override
            public void handleEvent(Notifier.Notification event) {
                // Only the exact role name "Administrator" enables raw tables. Comparing from the
                // literal side means a null role disables the handler without throwing.
                boolean enabled = "Administrator".equals(event.getLastData());
                OpenRawTableHandler.this.setEnabled(enabled);
                
                // close views if user can not open new ones
                if (!enabled && mgr != null) {
                    closeRawTableViews();
                }
            }
        });
        
        Notifier.addListener(new Listener(this, StartUpManager.ENVIRONMENT_CREATED) {
            
            @Override
            public void handleEvent(Notifier.Notification event) {
                // Until this notification arrives, env stays null and both prepareEntries and
                // execute do nothing.
                env = (Environment) event.data;
            }
        });
        
        Notifier.addListener(new Listener(this, MetaModelManager.TYPELIST_CHANGED) {
            @Override
            public void handleEvent(Notifier.Notification event) {
                prepareEntries();
            }
        });
        
        Notifier.addListener(new Listener(this, MetaModelManager.MM_CHANGED) {
            @Override
            public void handleEvent(Notifier.Notification event) {
                // Views are closed before the descriptions are reset, because closing looks up the
                // opened descriptions through the manager.
                if (mgr != null) {
                    closeRawTableViews();
                    mgr.resetTableDescriptions();
                }
                prepareEntries();
                // Repaints the main window so the rebuilt menu entries become visible.
                WindowsManager.getDefault().mainWindow.refresh();
            }
        });
    }
    
    /**
     * Obtains the {@link TableDescription}s managed by the
     * {@link RawTableManager}. All open views based on these tables will be
     * closed by the active view handler.
     */
    private void closeRawTableViews() {
        
        for (TableDescription desc : mgr.getAllOpenedTables()) {
            ViewWindowsManager.getDefault().closeActiveView(desc);
        }
    }
    
    @Override
    public boolean hasEntries(ActivityContext ctx) {
        // The menu is offered only while the handler is enabled and the meta model has at least
        // one user type.
        if (isEnabled() && !entries.isEmpty()) { return true; }
        return false;
    }
    
    @Override
    public MenuElementContainer getEntries(ActivityContext context) {
        return entries;
    }
    
    /**
     * Removes all entries and rebuilds according to Metamodel state.
     */
    private synchronized void prepareEntries() {
        
        // Without an environment the entries are not cleared, so the previous list stays.
        if (env != null) {
            MetaModelManager component = (MetaModelManager) env.getComponent("MetaModelManager");
            entries.clear();
            for (TypeDefinition td : component.getUserTypes()) {
                entries.addElement(new SubActivity(td));
            }
            // Sorted once, after all types have been added.
            entries.sort();
        }
    }
    
    @Override
    public void dispose() {
        entries.dispose();
    }
    
    /**
     * Extends command to provide contextInformation on menu selection.
     */
    private class SubActivity extends Command {
        
        /**
         * Constructor, stores the type definition as context.
         * 
         * @param td
         *            {@link TypeDefinition} for which the associated table will
         *            be opened or created.
         */
        public SubActivity(TypeDefinition td) {
            super(new I18NWrapper(td.getName()), OPEN_COMMAND);
            // The type definition becomes the primaryElement that execute casts back to
            // TypeDefinition.
            this.context = new ActivityContext(td);
        }
    }
    
    @Override
    public void execute(ActivityContext ctx) {
        
        if (env != null) {
            ViewWindowsManager windowsMgr = ViewWindowsManager.getDefault();
            TableDescription tableDesc = getMgr().getRawTableDescription((TypeDefinition) ctx.primaryElement);
            
            // An already open view for the same description is brought to the front instead of
            // opening a second one.
            if (!windowsMgr.activateView(tableDesc)) {
                // Disabled while the view is being built; the finally block always re-enables,
                // even when initialization throws.
                setEnabled(false);
                try {
                    ModelTreeTableView view = new ModelTreeTableView();
                    // Raw table views are opened with their configuration panel disabled.
                    view.setConfigEnabled(false);
                    TableDescriptionController viewController = new TableDescriptionController(tableDesc);
                    RawTableDataConnector connector = new RawTableDataConnector(viewController);
                    EvaluationContext globalCtx = ((VariablesManager) env.getComponent("VariablesManager")).globalContext;
                    // The controller is initialized with the global validation context before its
                    // ctx is combined with the global context below.
                    viewController.initialize(globalCtx.validationCtx);
                    EvaluationContext viewCtx = new EvaluationContext(globalCtx, viewController.ctx);
                    connector.initialize(viewCtx, null);
                    view.initialize(connector);
                    windowsMgr.addView(view);
                } finally {
                    setEnabled(true);
                }
            }
        }
    }
    
}
