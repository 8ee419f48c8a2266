package de.evbenia.tableview.ui.config.control;

import de.evbenia.core.explorer.IViewExplorerEvents;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.environment.Environment;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.persistence.TableDescriptionsLoader;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.TableViewApplicationComponent;
import de.evbenia.tableview.ui.explorer.control.ExplorerViewController;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps a controller for every view description (reading the ones not read yet) that has none in the explorer (views
 * opened once keep theirs), so that changes of the meta model, of global variables and of the
 * language also rewrite the views that are not open. A description rewritten that way is
 * handed to the manager as changed; so are the open views on a change of the meta model or of
 * global variables, which their own controllers rewrite but a commit takes only with undo steps.
 */
public class TableDescriptionUpdater {

	private final Environment env;

	private final Map<TableDescription, TableDescriptionController> controllers = new HashMap<TableDescription, TableDescriptionController>();

	public TableDescriptionUpdater(Environment env) {
		this.env = env;
		hookListeners();
	}

	/** Initializes a controller for each loaded description and drops those of removed or opened descriptions. */
	public void initializeAllTableDescriptions() {
		final TableDescriptionsManager mgr = (TableDescriptionsManager) env.getComponent("ViewsManager");
		TableViewApplicationComponent component = (TableViewApplicationComponent) env.getComponent("TableViewApplicationComponent");
		ExplorerViewController explorer = component != null ? component.controller : null;
		Collection<TableDescription> all = mgr.getAllTableDescriptions().values();
		for (Iterator<Map.Entry<TableDescription, TableDescriptionController>> it = controllers.entrySet().iterator(); it.hasNext();) {
			Map.Entry<TableDescription, TableDescriptionController> entry = it.next();
			if (!all.contains(entry.getKey()) || explorer != null && explorer.getController(entry.getKey()) != null) {
				entry.getValue().dispose();
				it.remove();
			}
		}
		VariablesManager varMgr = (VariablesManager) env.getComponent("VariablesManager");
		for (final TableDescription desc : all) {
			if (controllers.containsKey(desc) || explorer != null && explorer.getController(desc) != null) {
				continue;
			}
			if (desc.state != TableDescription.LOADED) {
				// a view not read yet could not follow a rename: its stored rules would name what is gone
				try {
					mgr.loader.loadView(desc);
				} catch (IOException e) {
					Logger.logInternalError(this, "view " + desc.id + " could not be read", e);
					continue;
				}
				desc.state = TableDescription.LOADED;
			}
			TableDescriptionController controller = new TableDescriptionController(desc) {
				@Override
				public void update() {
					super.update();
					mgr.setDirties(Collections.<IViewDescription>singleton(desc));
				}
			};
			controller.initialize(varMgr.globalContext.validationCtx);
			controllers.put(desc, controller);
		}
	}

	private void hookListeners() {
		// after a commit the opened views' controllers have written their descriptions
		listen(((TableDescriptionsManager) env.getComponent("ViewsManager")).COMMIT_DIRTY_ELEMENTS, 1);
		listen(TableDescriptionsLoader.SECTIONFILE_LOADED, 5);
		listen(IViewExplorerEvents.UPDATED, 5);
		listen(IViewExplorerEvents.MODIFIED, 5);
		for (EventType type : new EventType[] { MetaModelManager.MM_CHANGED, VariablesManager.GLOBAL_VARS_CHANGED }) {
			Notifier.addListener(new Listener(this, type, 3) {
				@Override
				public void handleEvent(Notifier.Notification event) {
					TableDescriptionsManager mgr = (TableDescriptionsManager) env.getComponent("ViewsManager");
					ExplorerViewController explorer = ((TableViewApplicationComponent) env.getComponent("TableViewApplicationComponent")).controller;
					for (TableDescription desc : mgr.getAllTableDescriptions().values()) {
						if (explorer.getController(desc) != null) {
							mgr.setDirties(Collections.<IViewDescription>singleton(desc));
						}
					}
				}
			});
		}
	}

	private void listen(EventType type, int priority) {
		Notifier.addListener(new Listener(this, type, priority) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				initializeAllTableDescriptions();
			}
		});
	}
}
