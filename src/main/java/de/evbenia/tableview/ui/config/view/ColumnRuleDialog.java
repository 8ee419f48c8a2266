/*
 * Dialog with the rotated column configuration, a tree table fed, given menus and given drops by a
 * ColumnRuleConnector over one view controller. The table is created lazily, once both the
 * dialog's bar and the connector exist. The constructor and addDialogContent both try, whichever
 * comes second succeeds. Four controller events refresh the connector and the table. Each
 * controller gets one lasting window key.
 */
package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.ColumnRuleConnector;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "rotated" column configuration: one row per headline, one column per line type, the
 * cells hold the column rules (see {@link ColumnRuleConnector}).
 */
public class ColumnRuleDialog extends BaseDialog implements IImageNames {

	/** One window key per view configuration. */
	private static final Map<TableDescriptionController, WindowKey> KEYS = new WeakHashMap<TableDescriptionController, WindowKey>();

	private final TableDescriptionController controller;

	private final ColumnRuleConnector connector;

	private TreeTable table;

	public ColumnRuleDialog(TableDescriptionController controller) {
		super();
		this.controller = controller;
		this.connector = new ColumnRuleConnector(controller);
		createTable();
		hookControllerListeners();
	}

	/**
	 * Synchronized because the static map is shared. The weak map drops the key once the
	 * controller is no longer referenced elsewhere.
	 */
	public static synchronized WindowKey getKeyFor(TableDescriptionController controller) {
		WindowKey key = KEYS.get(controller);
		if (key == null) {
			// The key name carries the controller's identity hash.
			key = new WindowKey(ColumnRuleDialog.class.getSimpleName() + "@" + System.identityHashCode(controller));
			KEYS.put(controller, key);
		}
		return key;
	}

	@Override
	public WindowKey getKey() {
		return getKeyFor(controller);
	}

	@Override
	protected void addDialogContent() {
		setTitle(I18NKeys.rotatedDialogTitle);
		createTable();
	}

	/** The table is created once both the dialog's bar and the controller are there. */
	private void createTable() {
		// If the base constructor calls addDialogContent, controller and connector are still null
		// then, hence the connector check.
		if (table != null || connector == null || figureBar == null)
			return;
		figureBar.add(table = new TreeTable());
		table.grabbing = true;
		table.makeSimpleList(false);
		table.dndEnabled = true;
		table.pasteEnabled = true;
		table.setMenuProvider(connector);
		table.setDropHandler(connector);
		// The connector is refreshed before the table is initialized with it, so the first display
		// shows current rules.
		connector.refresh();
		table.init(connector);
	}

	private void hookControllerListeners() {
		for (EventType type : new EventType[] { controller.COLUMNAREA_UPDATED, controller.COLUMNS_CHANGED,
				controller.COLUMN_HEADLINE_CHANGED, controller.COLUMN_RULE_CHANGED }) {
			Notifier.addListener(new Listener(this, type) {
				@Override
				public void handleEvent(Notifier.Notification event) {
					// The connector refreshes even before the table exists.
					connector.refresh();
					if (table != null)
						table.refresh();
				}
			});
		}
	}

	@Override
	public void dispose() {
		// Removes every listener registered with this dialog as owner, including the four above.
		Notifier.removeListener(this);
		super.dispose();
	}
}
