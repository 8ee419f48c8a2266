/*
 * Undo transaction for the column configuration of a view. There are three scopes: the whole view,
 * one column, and one container, and each constructor ends in the controller one. The redo value
 * is read from the current state at construction, so the event must be built after the change is
 * applied, with the prior value passed in. Undo and redo restore the value and then notify the
 * controller so the areas refresh. Keys whose undo and redo take the same steps go through
 * undoOrRedo.
 */
package de.evbenia.tableview.ui.config.control.transactions;

import de.evbenia.core.actions.OnCellClickAction;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * This class describes changes of the column containers, of single columns and of their
 * order inside a container.
 */
public class ColumnConfigurationEvent extends AbstractTransaction {

	/** The {@link TableDescriptionController} of this type of transaction. */
	private final TableDescriptionController controller;

	/** {@link ColumnFacade} concerned, if any. */
	private ColumnFacade column;

	/** {@link ViewConfigUndoEventKey} describing the change. */
	private final ViewConfigUndoEventKey key;

	/** Data used to undo the transaction. */
	private final Object oldValue;

	/** Data used to redo the transaction. */
	private Object newValue;

	/**
	 * Transaction for changes of the whole view: the column containers and cover events.
	 */
	public ColumnConfigurationEvent(TableDescriptionController controller, ViewConfigUndoEventKey key, Object oldValue) {
		this.controller = controller;
		this.key = key;
		this.oldValue = oldValue;
		// Snapshot of the containers as they are now; the caller supplies the list from before the
		// change.
		if (key == ViewConfigUndoEventKey.columnContainerChanged) {
			newValue = new ArrayList<ColumnsContainerFacade>(controller.containers);
		}
	}

	/**
	 * Transaction for changes of one column.
	 */
	public ColumnConfigurationEvent(ColumnFacade column, ViewConfigUndoEventKey key, Object oldValue) {
		// The controller is the one of the column's container.
		this(column.container.controller, key, oldValue);
		this.column = column;
		// Only these four keys store a new value. Editable and multiline derive their redo state
		// from the old value, and no0Values toggles.
		switch (key) {
			case columnAlignmentChanged:
				newValue = column.getAlignment();
				break;
			case columnActionChanged:
				newValue = column.action;
				break;
			case columnFormatChanged:
				newValue = column.getFormatForUndo();
				break;
			case columnRuleChanged:
				newValue = column.getRuleManager().getText();
				break;
			default:
				break;
		}
	}

	/**
	 * Transaction for changes inside one column container (order of its columns).
	 */
	public ColumnConfigurationEvent(ColumnsContainerFacade container, ViewConfigUndoEventKey key, Object oldValue) {
		// No column is kept, so only keys that do not touch column may use this constructor.
		this(container.controller, key, oldValue);
	}

	public boolean hasEvents() {
		return true;
	}

	@Override
	public void undo() {
		switch (key) {
			case columnAlignmentChanged:
				// Unboxing the stored Integer; the old value must not be null.
				column.setAlignment((int) oldValue);
				controller.notifyColumnAlignmentChanged(column);
				break;
			case columnEditableChanged:
				// Undo restores the stored flag and redo sets its negation. Example: old false
				// gives undo false and redo true.
				column.isEditEnabled = (boolean) oldValue;
				super.undo();
				controller.notifyColumnAreaChanged();
				break;
			case columnActionChanged:
				// Undo runs the base step before setting the action back, and redo runs it after
				// setting the new action, so the two directions mirror each other.
				super.undo();
				column.action = (OnCellClickAction) oldValue;
				controller.notifyColumnLinkChanged(column);
				break;
			case columnFormatChanged:
				// Format changes do not run the base transaction.
				column.resetFormat((String) oldValue);
				controller.notifyColumnRuleChanged(column);
				break;
			case columnRuleChanged:
				super.undo();
				// The formatter is updated after the text is set back, so it sees the restored
				// rule.
				column.getRuleManager().setInitialText((String) oldValue);
				column.updateFormatter();
				controller.notifyColumnRuleChanged(column);
				break;
			default:
				undoOrRedo(true);
		}
	}

	@Override
	public void redo() {
		switch (key) {
			case columnAlignmentChanged:
				column.setAlignment((int) newValue);
				controller.notifyColumnAlignmentChanged(column);
				break;
			case columnEditableChanged:
				column.isEditEnabled = !(boolean) oldValue;
				super.redo();
				controller.notifyColumnAreaChanged();
				break;
			case columnActionChanged:
				column.action = (OnCellClickAction) newValue;
				super.redo();
				controller.notifyColumnLinkChanged(column);
				break;
			case columnFormatChanged:
				column.resetFormat((String) newValue);
				controller.notifyColumnRuleChanged(column);
				break;
			case columnRuleChanged:
				column.getRuleManager().setInitialText((String) newValue);
				column.updateFormatter();
				super.redo();
				controller.notifyColumnRuleChanged(column);
				break;
			default:
				undoOrRedo(false);
		}
	}

	/** The changes that look the same both ways. */
	@SuppressWarnings("unchecked")
	private void undoOrRedo(boolean undo) {
		switch (key) {
			case columnContainerChanged:
				controller.containers.clear();
				// The controller's own list is refilled in place rather than replaced.
				controller.containers.addAll((List<ColumnsContainerFacade>) (undo ? oldValue : newValue));
				controller.notifyColumnContainersChanged();
				break;
			case no0ValuesChanged:
				// The same call serves both directions.
				column.resetNo0Values();
				controller.notifyColumnRuleChanged(column);
				break;
			case columnMultilineChanged:
				// Example: old true means multiline was switched off. Undo gives true == true, so
				// true; redo gives false == true, so false.
				column.setMultiline(undo == (boolean) oldValue, false);
				controller.notifyColumnRuleChanged(column);
				break;
			case columnSequenceChanged:
				// Undo and redo both call undoMoveColumn with the same stored array.
				controller.undoMoveColumn((Object[]) oldValue);
				controller.notifyColumnAreaChanged();
				break;
			default: // the cover events: columnClearCover, columnEditableChangedCover, columnRuleDrop
				// Cover events may hold no operations of their own; the cells and the area are
				// refreshed in every case.
				if (!operations.isEmpty()) {
					if (undo)
						super.undo();
					else
						super.redo();
				}
				controller.notifyCellRequireRefresh(null);
				controller.notifyColumnAreaChanged();
		}
	}

	/**
	 * The key doubles as the message that toString localizes.
	 */
	public II18nMsg getMsg() {
		return key;
	}

	@Override
	public String toString() {
		return I18NMessages.getMessage(getMsg());
	}

}
