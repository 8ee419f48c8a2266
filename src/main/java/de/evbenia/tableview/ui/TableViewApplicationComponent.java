/*
 * Plugs the table-view feature into the application environment. initialize stores the
 * Environment, registers command handlers, builds the explorer controller and its cell template
 * factory, and hooks two notifier listeners. start reads the stored Environment, so it must follow
 * initialize; it registers this object as a rule initializer. The section-file-loaded listener
 * hands the controller and factory to the explorer pane and creates the open-view handler, which
 * the new-repository listener then uses to open a table description.
 */
package de.evbenia.tableview.ui;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.explorer.ExplorerPane;
import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.model.metamodel.process.IRuleInitializer;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.persistence.TableDescriptionsLoader;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.config.control.TableDescriptionUpdater;
import de.evbenia.tableview.ui.explorer.control.ExplorerViewController;
import de.evbenia.tableview.ui.explorer.view.ExplorerCellTemplateFactory;
import de.evbenia.tableview.ui.handlers.CreateMultipleElementsHandler;
import de.evbenia.tableview.ui.handlers.DuplicateBranchHandler;
import de.evbenia.tableview.ui.handlers.DuplicateElementHandler;
import de.evbenia.tableview.ui.handlers.ExportDataHandler;
import de.evbenia.tableview.ui.handlers.ExportViewHandler;
import de.evbenia.tableview.ui.handlers.GoBackHandler;
import de.evbenia.tableview.ui.handlers.GoHomeHandler;
import de.evbenia.tableview.ui.handlers.GoIntoHandler;
import de.evbenia.tableview.ui.handlers.ImportViewHandler;
import de.evbenia.tableview.ui.handlers.OpenFilterDialogHandler;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;
import de.evbenia.tableview.ui.handlers.OpenViewConfigHandler;
import de.evbenia.tableview.ui.handlers.RefreshFilterHandler;

public class TableViewApplicationComponent implements IApplicationComponent, IRuleInitializer {
	
	/**
	 * Stays null until initializeRuleManagers first runs; dispose checks for that.
	 */
	private TableDescriptionUpdater updater; 
	
	private Environment env; 
	
	/**
	 * Public, and handed to the explorer pane as its connector by the section-file listener.
	 */
	public ExplorerViewController controller; 
	
	public ExplorerCellTemplateFactory tmplFactory; 
	
	/**
	 * Assigned only inside the SECTIONFILE_LOADED listener, so it stays null until that event has
	 * fired.
	 */
	private OpenTreeTableHandler openViewHandler; 
	
	/**
	 * Yields the simple class name, "TableViewApplicationComponent" here, or a subclass's own
	 * name.
	 */
	public String getId() {
		return getClass().getSimpleName();
	}

	public double getPriorityLevel() {
		return 11D; 
	}

	/**
	 * OpenTreeTableHandler is not registered here; it is created later, when the section file has
	 * loaded.
	 */
	public void initialize(Environment env) {
		this.env = env;
		
		CommandDistributor.addHandler(new DuplicateElementHandler(this)); 
		CommandDistributor.addHandler(new DuplicateBranchHandler(this)); 
		CommandDistributor.addHandler(new CreateMultipleElementsHandler(this)); 
		
		CommandDistributor.addHandler(new GoIntoHandler(this)); 
		CommandDistributor.addHandler(new GoBackHandler(this)); 
		CommandDistributor.addHandler(new GoHomeHandler(this)); 
		
		CommandDistributor.addHandler(new OpenFilterDialogHandler(this)); 
		CommandDistributor.addHandler(new RefreshFilterHandler(this));
		
		CommandDistributor.addHandler(new ExportDataHandler(this, env));
		CommandDistributor.addHandler(new ExportViewHandler(this, env));
		CommandDistributor.addHandler(new ImportViewHandler(this, env));
		
		CommandDistributor.addHandler(new OpenViewConfigHandler(this));
		
		// The cast throws ClassCastException if the component registered as "ViewsManager" has
		// another type.
		TableDescriptionsManager mgr 
			= (TableDescriptionsManager) env.getComponent("ViewsManager"); 
		
		controller = new ExplorerViewController(mgr); 
		
		// The main window's explorer pane must already exist here. The factory is built against it
		// now, but the pane receives factory and connector only in the listener.
		ExplorerPane explorerPane = WindowsManager.getDefault().mainWindow.explorerPane; 
		
		tmplFactory 
			= new ExplorerCellTemplateFactory(explorerPane, controller);
		
		hookListeners(); 
	}

	public void start() {
		VariablesManager mgr =
			(VariablesManager) env.getComponent("VariablesManager");
		
		// Passes this object as an IRuleInitializer, the interface through which
		// initializeRuleManagers is declared.
		mgr.globalContext.validationCtx.registerRuleInitializer(this);
	}

	public void dispose() {
		CommandDistributor.removeHandler(this);
		Notifier.removeListener(this); 
		
		// updater exists only if initializeRuleManagers ran, so dispose also works when it never
		// did.
		if (updater != null) {
			Notifier.removeListener(updater); 
		}
	}

	private void hookListeners() {
		Notifier.addListener(new Listener(this, 
				TableDescriptionsLoader.SECTIONFILE_LOADED,
				6) {

			@SuppressWarnings("synthetic-access")
			public void handleEvent(Notifier.Notification event) {
				// The pane gets its template factory and connector before activate, and only
				// afterwards is the open handler registered.
				ExplorerPane explorerPane = WindowsManager.getDefault().mainWindow.explorerPane; 
				explorerPane.setTemplateFactory(tmplFactory); 
				explorerPane.setConnector(controller); 
				
				explorerPane.activate();
				
				openViewHandler = new OpenTreeTableHandler(controller, env);
				CommandDistributor.addHandler(openViewHandler); 
			}
		});
		
		Notifier.addListener(new Listener(this, 
				env.NEW_REPOSITORY, 
				6) {

			@SuppressWarnings("synthetic-access")
			public void handleEvent(Notifier.Notification event) {
				TableDescriptionsManager mgr 
					= (TableDescriptionsManager) env.getComponent("ViewsManager"); 
				
				// Takes whichever description the map's iterator yields first. On an empty map,
				// next() throws NoSuchElementException.
				TableDescription desc 
					= mgr.getAllTableDescriptions().values().iterator().next(); 

				// The state is set to LOADED before the open handler runs, and mgr.fireModified is
				// called only after it returns.
				desc.state = TableDescription.LOADED;
				
				// openViewHandler is set only by the section-file listener, so this needs
				// SECTIONFILE_LOADED to have fired before NEW_REPOSITORY.
				openViewHandler.execute(new ActivityContext(desc));
				
				mgr.fireModified(desc); 
			}
		});
	}

	/**
	 * Repeated calls reuse one updater but rerun initializeAllTableDescriptions each time.
	 */
	public void initializeRuleManagers() {
		if (updater == null) {
			updater = new TableDescriptionUpdater(env);  
		}
		updater.initializeAllTableDescriptions(); 
	}
}
