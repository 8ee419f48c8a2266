package de.evbenia.tableview.ui.config.control;

import de.evbenia.core.undo.UndoManager;
import de.evbenia.core.undo.UndoService;
import de.evbenia.tableview.entities.IViewDescription;

/**
 * Base for the controllers of view parts; each one is its own undo manager.
 */
public abstract class CommonViewController extends UndoManager {
	
	/**
	 * Description of the view parts managed by this controller.
	 */
	public IViewDescription desc;
	
	/**
	 * Indicates, whether to save the managed view parts or not.
	 */
	public boolean doSaveConfigChanges;
	
	/**
	 * Indicates, whether to close the managed view parts or not.
	 */
	public boolean doClose;
	
	/**
	 * Indicates, if the managed parts has been open at least one time or not.
	 */
	public boolean wasOpen;
	
	/**
	 * Returns true, if the managed parts of the view is been to be deleted; Otherwise false.
	 * 
	 * @return true, if the managed parts of the view is been to be deleted; Otherwise false.
	 */
	public abstract boolean isDeleted();
	
	/**
	 * Returns the description object of this controller.
	 * 
	 * @return The description object of this controller.
	 */
	public IViewDescription getDesc() {
		return desc;
	}
	
	/**
	 * Updates the tableview of this controller.
	 */
	public abstract void update();
	
	/**
	 * Disposes the tableview of this controller
	 */
	public abstract void dispose();
	
	/**
	 * Returns true, if this controller is dirty or not; Otherwise false.
	 * 
	 * @return true, if this controller is dirty or not; Otherwise false.
	 */
	public boolean isDirty() {
		// Undo history only makes the controller dirty while saving is turned on.
		if (doSaveConfigChanges && hasUndoTransactions()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Register this controller as undo manager.
	 */
	public void registerUndoManager() {
		// Registering also turns saving on; unregistering does not turn it off again.
		doSaveConfigChanges = true;
		UndoService.getDefault().registerUndoManager(this);
	}
	
	/**
	 * Unregister this controller as undo manager.
	 */
	public void unregisterUndoManager() {
		UndoService.getDefault().unregisterUndoManager(this);
	}
	
	/**
	 * Unregisters the view listener.
	 */
	public abstract void unregisterUndoListener();
	
	@Override
	public UndoManager getUndoManager() {
		return this;
	}
	
}
