/*
 * Lists the sub-view controllers of a ColumnsContainerFacade in a flat editable table with a
 * single name column. A new row gets an initialized SubTableDescriptionController, which
 * newElementUsed remembers. The first accepted name edit for that controller passes true to
 * subViewNameChanged and fires NEW_SUBVIEW_NAME_SET. Hiding a row calls deleted on the controller
 * and fires SUB_MODIFIED, and the context menu adds a rename entry ahead of the inherited ones.
 */
package de.evbenia.tableview.ui.config.control;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.control.FlatEditingConnector;
import de.evbenia.core.ui.treetable.control.LineActivityContext;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.handlers.OpenSubviewHandler;

public class SubTableDescriptionConnector extends FlatEditingConnector<SubTableDescriptionController> implements IImageNames {
	
	public final EventType SUBVIEW_CREATE_UNDONE = new EventType();
	public final EventType SUBVIEW_CREATE_REDONE = new EventType();
	public final EventType NEW_SUBVIEW_NAME_SET = new EventType();
	ColumnsContainerFacade container;
	/**
	 * Holds the row created last until its first accepted rename.
	 */
	private SubTableDescriptionController newSub;
	
	public SubTableDescriptionConnector(ColumnsContainerFacade container) {
		super(null, null, "name"); //$NON-NLS-1$
		NEW_CELL_TEXT = I18NKeys.newSubview;
		DELETE_TOOLTIP = I18NKeys.deleteSubview;
		this.container = container;
	}
	
	@Override
	protected void doSetValue(SubTableDescriptionController sub, TreeColumn column, String text) {
		// Blank or unchanged names are ignored and newSub is kept. For example, "  Foo " on a
		// sub-view named "Foo" trims to "Foo" and triggers nothing.
		text = text.trim();
		// Kein leerer String erlaubt / keine unnötigen undo/redo Schritte
		if (!("".equals(text)) && !(text.equals(sub.getName()))) { //$NON-NLS-1$
			sub.subViewNameChanged(container, text, sub == newSub);
			if (sub == newSub)
				Notifier.notify(NEW_SUBVIEW_NAME_SET, sub);
			// newSub is cleared after any accepted rename, so later renames of the same controller
			// pass false.
			newSub = null;
		}
	}
	
	@Override
	protected SubTableDescriptionController createNewElement() {
		SubTableDescriptionController sub = new SubTableDescriptionController(null ,this);
		// The new controller is initialized with the context of the container's controller before
		// it is returned.
		sub.initialize(container.controller.ctx);
		return sub;
	}
	
	@Override
	protected void newElementUsed(SubTableDescriptionController newSub) {
		this.newSub = newSub;
	}

	@Override
	protected void hiddenStateChanged(SubTableDescriptionController sub) {
		sub.deleted(container);
		Notifier.notify(OpenSubviewHandler.SUB_MODIFIED);
	}
	
	@Override
	protected void fillContextMenu(MenuElementContainer menu, final ActivityContext context) {
		Activity icon = new Activity(I18NKeys.renameSubview) {
			
			@Override
			public void run() {
				// Assumes the menu was opened from a line context, whose manager is told to start
				// editing.
				Notifier.notify(((LineActivityContext)context).mgr.START_EDITING);
			}
		};
		icon.image = "edit_sm";
		icon.context = context;
		menu.addElement(icon);
		super.fillContextMenu(menu, context);
	}
	
}
