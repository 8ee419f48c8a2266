package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Insets;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.I18NKeys;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Checkbox;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.tableview.ui.view.control.ModelDataConnector;
import de.evbenia.tableview.ui.view.control.ParametricViewKey;

/**
 * Dialog that follows the focus cell of a main view table while
 * the synchronized checkbox in its title bar is checked.
 *
 */
public abstract class SynchronizedWithTableDialog extends BaseDialog {
	
	protected static final Insets MARGINS = new Insets(10);
	protected static final int SYNC_SPACING = 5;
	protected static final int SYNC_HEIGHT_OFFSET = 3;
	protected static final int SPACING = 5;
	protected static final int MIN_WIDTH = 400;

	
	protected VirtualTreeTable mainViewTable;

	protected Checkbox syncCheck;
	
	/**
	 * Creates a dialog for the given main view table.
	 * @param table The main view table.
	 */
	public SynchronizedWithTableDialog(VirtualTreeTable table) {
		super(112);
		mainViewTable = table;
	}
	
	@Override
	public WindowKey getKey() {
		// The main table's connector must be a ModelDataConnector, otherwise the cast throws.
		ParametricViewKey mainViewKey = ((ModelDataConnector)mainViewTable.mgr.connector).getViewKey();

		// The parent key is derived from the main view, so this dialog is registered under that
		// view.
		WindowKey parentKey = new WindowKey(mainViewKey.toString());
		
		String key = getSubviewKey();
		
		// if not synchronized, the element key is appended
		if (syncCheck != null && !syncCheck.isChecked()) {
			String eKey = getElementKey();
			if (eKey != null)
				key = key + " -> " + eKey;
		}
		
		return new WindowKey(key, parentKey);

	}
	
	/**
	 * @return The parametric view key for subviews of the main view.
	 */
	protected abstract String getSubviewKey();
	
	/**
	 * @return The key of the element used for the current dialog.
	 */
	protected abstract String getElementKey();
	
	@Override
	protected void addDialogContent() {
		// The checkbox starts checked, so the dialog follows the focus cell by default.
		add(syncCheck = new Checkbox(I18NKeys.synchronizedCheck, true));
		addDialogContent2();
	}
	
	protected abstract void addDialogContent2();

	@Override
	protected void aboutToClose() {
		// Removes every listener owned by this dialog before the window is disposed.
		Notifier.removeListener(this);
		WindowsManager.getDefault().disposeWindow(this);
	}

	@Override
	protected void layout() {
		super.layout();
		
		Dimension size = syncCheck.getPreferredSize();
		// On Mac the checkbox sits right of the close icon, elsewhere to its left. Example:
		// checkbox width 60 and close icon left edge at x=500 give x = 500-60-5 = 435, placed 3
		// below the icon's top.
		if (isMac)
			syncCheck.setLocation(closeIcon.bounds.getTopRight().translate(SYNC_SPACING, SYNC_HEIGHT_OFFSET));
		else
			syncCheck.setLocation(closeIcon.bounds.getTopLeft().translate(-size.width-SYNC_SPACING, SYNC_HEIGHT_OFFSET));
		syncCheck.setSize(size);
		
		layoutContent(root.bounds.getCopy());
	}
	
	protected void layoutContent(Rectangle bnds) {}
	
	@Override
	protected int getPreferredTitleBarWidth() {
		// Widens the title bar so the checkbox plus SPACING fits beside the standard buttons.
		return super.getPreferredTitleBarWidth() + syncCheck.getPreferredSize().width + SPACING;
	}

	/**
	 * Extends the area covered by the title bar buttons by the sync checkbox.
	 * 
	 * @return The button area.
	 */
	@Override
	protected Rectangle getTitleBarButtonArea() {
		Rectangle area = super.getTitleBarButtonArea();
		// Without other title bar buttons, the area is just the checkbox.
		if (area == null)
			area = syncCheck.bounds.getCopy();
		else
			area.union(syncCheck.bounds);
		return area;
	}
	
	
	@Override
	protected void hookListeners() {
		super.hookListeners();
		
		Notifier.addListener(new Listener(this,mainViewTable.selectionManager.FOCUSCELL_CHANGED) {
			public void handleEvent(Notifier.Notification event) {
				// While unchecked, focus changes in the main table are ignored.
				if (SynchronizedWithTableDialog.this.syncCheck.isChecked()) {
					try {
						SynchronizedWithTableDialog.this.focusCellChanged((TreeCell)event.data);
					}
					catch (Exception e) {
						// don't crash with exception if we can't handle the switch
					}
				}
			}
		});
		
		// Line rule changes refresh the dialog even when it is not synchronized.
		Notifier.addListener(new Listener(this,((ModelDataConnector)mainViewTable.mgr.connector).controller.LINE_RULE_CHANGED) {
			public void handleEvent(Notifier.Notification event) {
				SynchronizedWithTableDialog.this.refresh();
			}
		});
	}
	
	protected abstract void focusCellChanged(TreeCell cell);
}
