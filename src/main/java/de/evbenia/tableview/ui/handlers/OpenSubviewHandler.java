package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.process.ParametricFilterCollector;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionController;
import de.evbenia.tableview.ui.view.control.ModelDataConnector;
import de.evbenia.tableview.ui.view.control.ModelDataSubviewConnector;
import de.evbenia.tableview.ui.view.control.ParametricViewKey;
import de.evbenia.tableview.ui.view.view.ModelTreeTableSubView;

import java.util.HashSet;
import java.util.Set;

/**
 * Helper class managing opening and closing of subtables. This way code managing the
 * creation is only needed in one place.
 */
public class OpenSubviewHandler {
	
	/**
     * Notification send on hiding and recreating subviews.
     */
    public static final EventType SUB_MODIFIED = new EventType();
    
	/**
	 * Table this helper belongs to. Is needed as reference for creation.
	 */
	private VirtualTreeTable table;
	
	/**
	 * SubTables that were hidden and are reopened when recreated.
	 */
	protected static Set<SubTableDescriptionController> openedSubviews = new HashSet<SubTableDescriptionController>();
	
	/**
	 * Constructor, stores parent {@link VirtualTreeTable}.
	 * 
	 * @param table Parent.
	 */
	public OpenSubviewHandler(VirtualTreeTable table) {
		this.table = table;
	}
	
	/**
	 * 
	 * Open or create an {@link ModelTreeTableSubView} for the specific
	 * {@link EvaluationResultSegment}s table.
	 * 
	 * @param sub
	 *            SubTable to display or edit.
	 * @param element
	 *            {@link EvaluationResultSegment} backing table. May be null if config should be shown.
	 */
	public synchronized void openSubview(SubTableDescriptionController sub, EvaluationResultSegment element) {
		
		// An existing window for this subtable and element is reused and only given the new
		// element.
		ModelTreeTableSubView window = (ModelTreeTableSubView) getWindow(sub.getName(), element, ModelTreeTableSubView.class);
		
		if (window != null) {
			// window exists
			window.setElement(element);
		} else {
			// create window
			window = new ModelTreeTableSubView(table);
			
			ModelDataSubviewConnector connector = new ModelDataSubviewConnector(sub);
			
			// With no element (configuration mode), the main view's context is used; otherwise it
			// is the element's line context.
			EvaluationContext ctx = element != null ? element.lineContext : ((ModelDataConnector) table.mgr.connector).viewCtx;
			ParametricFilterCollector filterCollector = new ParametricFilterCollector(sub);
			filterCollector.initialize(ctx);
			// If the filter request returns false, the newly created window is dropped and nothing
			// is opened.
			if (!filterCollector.requestFilterValues()) return;
	        String key = filterCollector.getParametricCategoryString();
		    
			// The collector is handed to the connector only when it produced a parametric key.
			connector.initialize(ctx, key != null ? filterCollector : null);
		    connector.controller.refreshProtectionState();
			
			window.initialize(connector);
		}
		
		try {
			WindowsManager.getDefault().openSubWindow(window, table.getWindow());
			// Configuration mode only: the size is adjusted and validated before openConfig, so
			// the panel lays out at the new size.
			if (element == null) {
				window.setSize(window.bounds.getSize().union(new Dimension(600, 1)));
				window.validate();
				window.openConfig(true);
			}
		} catch (CompositeProblemException e) {
			Logger.logError(e);
		}
	}

	/**
	 * Finds an open window for a subview by its key.
	 * <p>
	 * The key is composed of the key of the main view, the subview name and, if given,
	 * the value of the element, separated by " -&gt; ". A window whose key equals the
	 * composed key is returned directly; otherwise any window whose key is a prefix of it.
	 * </p>
	 * 
	 * @param subviewName Name or number of SubTable.
	 * @param element Current element for which the window is.
	 * @param clazz Type of {@link WorkbenchWindow} searched.
	 * @return Matching window of the given type, or null if none is open.
	 */
    public WorkbenchWindow getWindow(String subviewName, IElement element, Class<?> clazz) {
		
		// view based elements
		ParametricViewKey mainViewKey = ((ModelDataConnector) table.mgr.connector).getViewKey();
		// Example: main key "K", subview "Sub", element value 5 gives "K -> Sub -> 5".
		String key = mainViewKey.toString() + " -> " + subviewName;
		if (element != null) key += " -> " + element.getValue().toString();
		
		// find window with checks
		WindowsManager windowsMgr = WindowsManager.getDefault();
		// Appending " -> " to both sides makes prefix matching stop at whole segments: window "K
		// -> Sub" matches key "K -> Sub -> 5", but "K -> Su" does not.
		Set<WorkbenchWindow> candidates = new HashSet<WorkbenchWindow>();
		for (WorkbenchWindow w : windowsMgr.getWindowsInSequence()) {
			
			// check type
			if (!clazz.isInstance(w)) continue;
			
			// easiest check, equality
			String windowKey = w.getKey().toString();
			boolean hasAllElements = windowKey.equals(key);
			// An exact match is returned at once, before any prefix candidate.
			if (hasAllElements) return w;

			// does not match view based elements
			if (!(key + " -> ").startsWith(windowKey + " -> ")) continue;

			// candidate found
			candidates.add(w);
		}
		// Candidates are kept in a HashSet, so when several prefix matches exist, the one returned
		// does not follow window order.
		if (!candidates.isEmpty()) return candidates.iterator().next();
		return null;
	}
	
	/**
	 * Hides a SubTable. Marks it for recreation and closes its window.
     * 
     * @param sub
     *            SubTable to handle.
     */
    public void uncreateSubView(SubTableDescriptionController sub) {
        sub.setHidden(true);
        // Kept in a static set shared by all handler instances, so any instance's recreateSubView
        // reopens it.
        openedSubviews.add(sub);
        sub.doClose = true;
        
        // close view
        ModelTreeTableSubView window = (ModelTreeTableSubView) getWindow(sub.getName(), null, ModelTreeTableSubView.class);
        // Looked up without an element, so only a window keyed by the subview key itself, or by a
        // prefix of it, is closed.
        if (window != null) {
            window.close();
        }
        // Listeners are notified even if no window was open.
        Notifier.notify(SUB_MODIFIED);
    }

    /**
     * Recreates the subview for a SubTable if marked as open.
     * 
     * @param sub
     *            SubTable to handle.
     */
    public void recreateSubView(SubTableDescriptionController sub) {
        sub.setHidden(false);
        if (openedSubviews.contains(sub)) {
            // Reopened in configuration mode, with no element.
            openSubview(sub, null);
        }
        Notifier.notify(SUB_MODIFIED);
    }

}
