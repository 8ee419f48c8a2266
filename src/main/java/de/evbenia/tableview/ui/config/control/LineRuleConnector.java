/*
 * Connects the line rules (LineFacade) of a TableDescriptionController to a flat editable table.
 * Cells show each facade's text, edits go to its rule manager, and new, hidden, moved and modified
 * lines are reported back to the controller. The first element is treated specially: it never gets
 * a context menu and is refused as an insert target. Only type facades and type definitions may be
 * dropped, and a dropped TypeDefinition is handed to handleTypeDrop together with the target line.
 */
package de.evbenia.tableview.ui.config.control;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IDataWrapper;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.treetable.control.FlatEditingConnector;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ui.metamodel.control.TypeFacade;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.config.facades.LineFacade;

import java.util.List;

/**
 * Regelt alle Ansichtsaspkete der Zeilenregelübersicht
 * in der Konfiguration einer View. 
 * 
 */
public class LineRuleConnector extends FlatEditingConnector<LineFacade> {

	private final TableDescriptionController controller;

	public LineRuleConnector(TableDescriptionController controller) {
		this.controller = controller;
		DELETE_TOOLTIP = I18NKeys.deleteChildRule;
	}
	
	@Override
	protected LineFacade createNewElement() {
		return controller.getNewLine();
	}
	
	@Override
	public synchronized LineFacade[] getElements() {
		// The placeholder text is chosen on each call, using the root-rule text while the list is
		// empty and the child-rule text otherwise.
		NEW_CELL_TEXT = isEmpty() ? I18NKeys.newRootRule : I18NKeys.newChildRule;
		return super.getElements();
	}
	
	@Override
	protected void doUpdateCellContent(LineFacade facade, TreeCell cell, TreeColumn column) {
		// A null facade shows an empty cell.
		cell.setText(facade != null ? facade.getText() : ""); //$NON-NLS-1$
		cell.setVAlignment(16);
	}
	
	@Override
	public void doSetValue(LineFacade facade, TreeColumn column, String text) {
		facade.getRuleManager().applyText(text);
	}
	
	@Override
	protected void newElementUsed(LineFacade facade) {
		controller.newLineFacadeUsed(facade);
	}
	
	@Override
	public boolean shallShowContextMenu(LineFacade facade) {
		// The first element never offers a context menu, whatever the superclass decides.
		return super.shallShowContextMenu(facade) && getFirstElement() != facade;
	}
	
	@Override
	protected Object copySourceElement(Object source, boolean copy) {
		if (copy && source instanceof LineFacade)
			return ((LineFacade)source).copy();
		return source;
	}
	
	@Override
	protected void hiddenStateChanged(LineFacade facade) {
		controller.lineRuleDeleted(facade);
	}
	
	@Override
	protected void doReportModified() {
		// Every modification is reported to the controller as a change in child line visibility.
		controller.notifyChildLineVisibilityChanged();
	}
	
	@Override
	protected void doReportMove(Object source, int oldIndex, int newIndex, boolean first) {
		controller.lineMoved((LineFacade)source, oldIndex, newIndex);
	}

	@Override
	public boolean canBeDropped(ActivityContext sourceCtx) {
		if (!(sourceCtx.primaryElement instanceof TypeFacade)
				&& !(sourceCtx.primaryElement instanceof TypeDefinition))
			return false;

		return true;
	}

	@Override
	public boolean isInsertEnabled(ActivityContext sourceCtx, ActivityContext targetCtx) {
		boolean enabled = super.isInsertEnabled(sourceCtx, targetCtx);
		// Inserting onto the first element is refused even when the superclass allows it.
		return getFirstElement() != targetCtx.primaryElement && enabled;
	}

	@Override
	protected void dropOtherElements(ActivityContext sourceCtx, ActivityContext targetCtx,
			Point relPt, boolean copy, boolean link, int pos) {
		// Only the first source element counts. After unwrapping it, anything but a TypeDefinition
		// is ignored, and the target's primary element must be a LineFacade.
		List<Object> list = sourceCtx.getElements();
		if (list.isEmpty())
			return;
		Object src = list.get(0);
		while (src instanceof IDataWrapper) {
			src = ((IDataWrapper)src).getElement();
		}
		if (src instanceof TypeDefinition)
			controller.handleTypeDrop((LineFacade)targetCtx.primaryElement, (TypeDefinition)src);
	}
}
