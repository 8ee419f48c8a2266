/*
 * Opens or activates a tree-table view for the TableDescription given as the command's primary
 * element. execute loads the description if needed and takes its controller from the owning
 * explorer, or creates one. It then initializes the controller against the global variables
 * context and has a ParametricFilterCollector gather filter values. Next it collects open views
 * whose ParametricViewKey matches the description. With a parameter key it activates the view
 * whose parameters equal that key; without one it activates the description's view. A new
 * ModelTreeTableView with a ModelDataConnector is built only when nothing was activated. The
 * handler stays disabled for the whole run and is re-enabled in finally, early returns included.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.tabbedviews.view.IViewArea;
import de.evbenia.environment.Environment;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.process.ParametricFilterCollector;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.explorer.control.ExplorerViewController;
import de.evbenia.tableview.ui.view.control.ModelDataConnector;
import de.evbenia.tableview.ui.view.control.ParametricViewKey;
import de.evbenia.tableview.ui.view.view.ModelTreeTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for opening a {@link ModelTreeTableView} for a given
 * {@link TableDescription}.
 */
public class OpenTreeTableHandler extends CommandHandler {
    
    /**
     * Command name.
     */
    public static final CommandType COMMAND = new CommandType("open TreeTable");
    
    /**
     * {@link ExplorerViewController} providing access to the specific
     * controller for the {@link TableDescription}.
     */
    private ExplorerViewController explorerController;
    
    /**
     * Reference to current {@link Environment}.
     */
    private final Environment env;
    
    /**
     * Constructor, register handler.
     * 
     * @param owner
     *            Component this handler belongs to.
     * @param env
     *            current {@link Environment}.
     */
    public OpenTreeTableHandler(Object owner, Environment env) {
        super(owner, COMMAND);
        // The owner must be an ExplorerViewController; any other owner fails with a
        // ClassCastException here.
        this.explorerController = (ExplorerViewController) owner;
        this.env = env;
        setEnabled(true);
    }
    
    @Override
    public void execute(ActivityContext ctx) {
        checkInputType(ctx, TableDescription.class);
        // Disabling here blocks re-entry while the view is being prepared. The finally block
        // re-enables on every path.
        setEnabled(false);
        try {
            ViewWindowsManager windowsMgr = ViewWindowsManager.getDefault();
            ModelTreeTableView view = null;
            TableDescription tableDesc = (TableDescription) ctx.primaryElement;
            
            // load if table uninitialized
            if (tableDesc.state != TableDescription.LOADED) {
                // The manager is looked up by component name. If it is absent, execute returns
                // without opening anything.
                TableDescriptionsManager mgr = (TableDescriptionsManager) env.getComponent("ViewsManager");
                if (mgr == null) return;
                mgr.load(tableDesc);
                // a view that could not be read is not opened empty
                if (tableDesc.state != TableDescription.LOADED) return;
            }
            
            // Reusing the explorer's existing controller lets views of the same description share
            // it. Otherwise a fresh controller is created.
            TableDescriptionController viewController = (TableDescriptionController) explorerController.getController(tableDesc);
            if (viewController == null) {
                viewController = new TableDescriptionController(tableDesc);
            }
            EvaluationContext globalCtx = ((VariablesManager) env.getComponent("VariablesManager")).globalContext;
            // initialize runs on every execute, including for a reused controller.
            viewController.initialize(globalCtx.validationCtx);
            
            // The view context chains the global context with the controller's own context, and
            // filter collection is evaluated in it.
            EvaluationContext viewCtx = new EvaluationContext(globalCtx, viewController.ctx);
            ParametricFilterCollector filterCollector = new ParametricFilterCollector(viewController);
            filterCollector.initialize(viewCtx);
            // When requestFilterValues returns false, execution ends and no view is opened or
            // activated.
            if (!filterCollector.requestFilterValues()) return;
            // A null key means no parametric categories apply. A non-null key is the parameter
            // string that tells view variants apart.
            String key = filterCollector.getParametricCategoryString();
            
            List<IViewArea> openViews = new ArrayList<IViewArea>();
            for (IViewArea viewArea : windowsMgr.getAllViews()) {
                // Only views carrying a ParametricViewKey that matches this description are
                // considered.
                if (viewArea.getViewKey() instanceof ParametricViewKey && ((ParametricViewKey) viewArea.getViewKey()).matches(tableDesc)) {
                    openViews.add(viewArea);
                }
            }
            if (!openViews.isEmpty()) {
                // has existing open views already
                if (key != null) {
                    // If no open view's parameters equal the key, the loop falls through to create
                    // another view. For example, an open view with parameters "A" and a new key
                    // "B" yields a second view.
                    for (IViewArea oView : openViews) {
                        ParametricViewKey oKey = (ParametricViewKey) oView.getViewKey();
                        if (oKey.getParameters().equals(key)) {
                            windowsMgr.activateView(oKey);
                            return;
                        }
                    }
                } else {
                    // Without parameters the description's existing view is activated and execute
                    // returns, whatever activateView reports.
                    windowsMgr.activateView(tableDesc);
                    return;
                }
            }
            
            // create view
            view = new ModelTreeTableView();
            ModelDataConnector connector = new ModelDataConnector(viewController);
            explorerController.addViewController(viewController);
            // The filter collector is passed only when it produced a parameter key.
            connector.initialize(viewCtx, key != null ? filterCollector : null);
            connector.refreshProtectionState();
            view.initialize(connector);
            windowsMgr.addView(view);
            
        } finally {
            setEnabled(true);
        }
    }
    
}
