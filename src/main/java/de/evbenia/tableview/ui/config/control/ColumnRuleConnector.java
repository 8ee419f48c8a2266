/*
 * Shows the headlines of a TableDescriptionController as rows of a flat tree table. The fixed
 * first column holds each headline's name, and there is one further column per columns container;
 * each of those cells shows the column facade that controller.getColumn returns for that
 * container's td and the row's headline. refresh matches the column list to controller.containers
 * and then reloads rows from controller.headlines, and setColumns supplies the fixed column
 * followed by the container columns. Edits and pastes go either to the headline or to the column
 * facade's rule manager. dropOtherElements turns dropped property and variable definitions into
 * rules via handleRuleDrop, and changes are followed by notifying ELEMENTS_TO_BE_MARKED with the
 * elements to mark.
 */
package de.evbenia.tableview.ui.config.control;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IDataWrapper;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.control.CellActivityContext;
import de.evbenia.core.ui.treetable.control.FlatDataConnectorWithActions;
import de.evbenia.core.ui.treetable.control.ICellElement;
import de.evbenia.core.ui.treetable.control.IMarkElementsProvider;
import de.evbenia.core.ui.treetable.control.ISetDataConnector;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.utils.ThreadsafeList;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.ui.metamodel.control.PropertyFacade;
import de.evbenia.model.ui.variables.controller.VariableFacade;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColumnRuleConnector
		extends FlatDataConnectorWithActions<HeadlineFacade> implements ISetDataConnector, IMarkElementsProvider, IImageNames {
	
	/**
	 * Per-instance event returned by getEventForMarkAction; it is notified with a list of new
	 * headlines, a list of moved column facades or a single element, depending on the action.
	 */
	public final EventType ELEMENTS_TO_BE_MARKED = new EventType();
	
	private final TableDescriptionController controller;
	public final TreeColumn hl;
	private final List<TreeColumn> columns = new ArrayList<TreeColumn>();
	
	@SuppressWarnings("magicnumber")
	public ColumnRuleConnector(TableDescriptionController controller) {
		this.controller = controller;
		// The headline column is created once with width 150 and fixed, and setColumns always puts
		// it first.
		hl = new TreeColumn(I18NKeys.rotateFirstColumn, 150); //TODO magic number
		hl.fix = true;
	}
	
	/**
	 * Bildet das model auf den view ab.
	 */
	public void refresh() {
		// temp starts as a copy of the current columns, and each container matched by identity
		// removes its column from temp. Afterwards temp holds columns whose container is gone and
		// newCols holds containers without a column. Example: columns for A and B with containers
		// B and C leave temp as [A] and newCols as [C].
		List<TreeColumn> temp = new ArrayList<TreeColumn>();
		List<ColumnsContainerFacade> newCols = new ArrayList<ColumnsContainerFacade>();
		temp.addAll(columns);
		for (ColumnsContainerFacade container : controller.containers) {
			if (container == null)
				continue;
			boolean found = false;
			for (TreeColumn column : temp) {
				if (column == null)
					continue;
				if (column.getData() == container) {
					temp.remove(column);
					found = true;
					break;
				}
			}
			if (!found)
				newCols.add(container);
		}
		if (temp.isEmpty() && newCols.isEmpty()) {
		} else {
			// Removing stale columns and inserting new ones happens under the connector's lock and
			// only when at least one of the two lists is non-empty.
			synchronized (this) {
				for (TreeColumn tc : temp) {
					columns.remove(tc);
				}
				for (ColumnsContainerFacade container : newCols) {
					TreeColumn column = new TreeColumn(new I18NMessage(I18NKeys.rotateMoreColumnsPrefix,

							container.td.getName()), -1);
					column.setData(container);
					// The insert position is the container's index in controller.containers, so
					// with containers [B, C] and columns [B] left after removal, C is added at
					// index 1.
					int index = controller.containers.indexOf(container);
					columns.add(index, column); // Spalte an der richtigen Stelle einfügen
				}
				// Reached only when columns were removed or added.
				clearColumns();
			}
		}
		// Rows are reloaded from controller.headlines on every refresh, even when the columns did
		// not change.
		setElements(controller.headlines);
	}
	
	@Override
	protected HeadlineFacade createNewElement() {
		return controller.createTemporaryColumn();
	}
	
	// Inhalt der Zelle festlegen
	@Override
	protected void doUpdateCellContent(HeadlineFacade facade, TreeCell cell, TreeColumn column) {
		// A null facade or cell leaves the cell untouched.
		if (facade == null || cell == null)
			return;
		if (column == hl) {
			cell.setMsg(facade.key);
			cell.setText(facade.getName());
		} else {
			// If getColumn returns null, getText throws and the catch swallows it, so such a cell
			// gets no text, color or data from this call; the same holds when the column carries
			// no container.
			try {
				ColumnsContainerFacade container = (ColumnsContainerFacade) column.getData();
				final ColumnFacade colFacade = controller.getColumn(container.td, facade);
				cell.setText(colFacade.getText());
				RGB background = container.getBGColor();
				cell.bgColor = background != null ? background : null;
				// The cell data wraps the column facade; getEntries and handleDropedElements read
				// it back and cast it to ColumnFacade.
				cell.data = new ICellElement() {
					@Override
					public Object getData() {
						return colFacade;
					}
				};
			} catch (Exception e) {
				// unsichtbare Zellen beim Einlesen werden einfach ignoriert
			}
		}
	}
	
	// Spalten setzen
	@Override
	protected void setColumns(List<TreeColumn> columns) {
		columns.add(hl);
		columns.addAll(this.columns);
	}
	
	@Override
	public boolean checkEditAllowance(TreeCell treeCell) {
		return true;
	}
	
	// Das durch das Editieren entstandene neue Label wird gesetzt
	@Override
	public Message setValue(ITreeTableElement element, TreeColumn column, String text) {
		// The element's data must be a HeadlineFacade. Returning null means no message is
		// reported.
		HeadlineFacade facade = (HeadlineFacade) element.getData();
		if (column == hl) {
			facade.changeHeadlineName(text); // Aufruf des HeadlineFacade
		} else {
			ColumnsContainerFacade container = (ColumnsContainerFacade) column.getData();
			ColumnFacade colFacade = controller.getColumn(container.td, facade);
			// Without a column facade for this headline and container, the edit is dropped
			// silently.
			if (colFacade != null)
				colFacade.getRuleManager().applyText(text);
		}
		return null;
	}
	
	// Wird beim Einfügen in bestehende Spalte aufgerufen
	@Override
	public Message setPastedValue(ITreeTableElement element, TreeColumn column, String text) {
		// Unlike setValue, this path reports an unchanged paste. Pasting the current name or rule
		// text sets empty, which makes the controller add a new column for this headline. A
		// missing column facade leaves empty false, so nothing happens at all.
		HeadlineFacade facade = (HeadlineFacade) element.getData();
		boolean empty = false;
		if (column == hl) {
			if (!facade.getName().equals(text)) {
				facade.changeHeadlineName(text);
			} else {
				empty = true;
			}
		} else {
			ColumnsContainerFacade container = (ColumnsContainerFacade) column.getData();
			ColumnFacade colFacade = controller.getColumn(container.td, facade);
			if (colFacade != null) {
				colFacade.getRuleManager().setText(text);
				if (colFacade.getRuleManager().isTextChanged()) {
					colFacade.getRuleManager().applyEdit();
				} else {
					empty = true;
				}
			}
		}
		if (empty) {
			controller.addNewColumnOnEmptyPaste(facade);
		}
		return null;
	}
	
	@Override
	public MenuElementContainer getEntries(final ActivityContext context) {
		// The selection is split into headline rows and cells that carry column facades; the data
		// of every ICellElement is cast to ColumnFacade.
		List<HeadlineFacade> hls = new ArrayList<HeadlineFacade>();
		for (Object element : context.getElements()) {
			if (element instanceof HeadlineFacade) {
				hls.add((HeadlineFacade) element);
			}
		}
		final List<ColumnFacade> cols = new ArrayList<ColumnFacade>();
		for (Object element : context.getElements()) {
			if (element instanceof ICellElement) {
				cols.add(((ColumnFacade) ((ICellElement) element).getData()));
			}
		}
		MenuElementContainer menu = new MenuElementContainer();
		// No entries are offered unless at least one headline or filled cell is selected.
		if ((!hls.isEmpty() || !cols.isEmpty())) {
			Activity icon = new Activity(I18NKeys.insertColumn) {
				@Override
				public void run() {
					// The insert anchor is the primary element itself, or the headline whose entry
					// in column.container.columns holds the primary column facade by identity;
					// with neither, nothing is inserted.
					HeadlineFacade hl = null;
					if (context.primaryElement instanceof HeadlineFacade) {
						hl = (HeadlineFacade) context.primaryElement;
					}
					if (context.primaryElement instanceof ColumnFacade) {
						ColumnFacade column = (ColumnFacade) context.primaryElement;
						for (Map.Entry<HeadlineFacade, ColumnFacade> entry : column.container.columns
								.entrySet()) {
							if (entry.getValue() == column) {
								hl = entry.getKey();
								break;
							}
						}
					}
					if (hl != null) {
						// COLUMNS_CHANGED is sent before the new headline is marked.
						HeadlineFacade facade = controller.insertColumn(hl, true);
						List<HeadlineFacade> toBeSelected = new ArrayList<HeadlineFacade>();
						toBeSelected.add(facade);
						Notifier.notify(controller.COLUMNS_CHANGED);
						Notifier.notify(ELEMENTS_TO_BE_MARKED, toBeSelected);
					}
				}
			};
			icon.image = "insert_column";
			icon.context = context;
			menu.addElement(icon);
			// This entry deletes the selected headlines when no cells are selected, and otherwise
			// clears the rules of the selected column facades, ignoring any selected headlines.
			// The label is chosen when the menu is built.
			icon = new Activity(cols.isEmpty() ? I18NKeys.deleteColumn : I18NKeys.clearColumnRule) {
				@Override
				public void run() {
					if (cols.isEmpty()) {
						controller.deleteColumns(hls);
					} else {
						controller.clearColumns(cols);
					}
					
				}
			};
			icon.image = "delete_sm";
			icon.context = context;
			menu.addElement(icon);
			if (!cols.isEmpty()) {
				// The toggle label and icon follow the first selected column only, while
				// switchEditable receives all selected columns.
				final boolean editEnabled = cols.get(0).isEditEnabled;
				icon = new Activity(editEnabled ? I18NKeys.switchToNotEditable : I18NKeys.switchToEditable) {
					@Override
					public void run() {
						controller.switchEditable(cols);
					}
				};
				icon.image = editEnabled ? "not_editable_sm" : "editable_sm";
				icon.context = context;
				menu.addElement(icon);
			}
		}
		return menu;
	}
	
	@Override
	protected Object copySourceElement(Object source, boolean copy) {
		// No copy is made; the same object is returned for both copy and move.
		return source;
	}
	
	@Override
	protected void hiddenStateChanged(HeadlineFacade facade) {
		// Hiding a row deletes its headline through the controller.
		controller.deleteColumn(facade);
	}
	
	@Override
	protected void doReportModified() {
	}
	
	@Override
	public boolean canBeDropped(ActivityContext sourceCtx) {
		// A drop is accepted when isInsertEnabled accepts the primary element or when that element
		// is a ColumnFacade.
		if (!isInsertEnabled(sourceCtx, null)
				&& !(sourceCtx.primaryElement instanceof ColumnFacade))
			return false;
		return true; //TODO eventuell kein true nur rückgegben wenn einzelElemente
		
	}
	
	// Darf im ColumnRuleConnector eingefügt werden ?
	@Override
	public boolean isInsertEnabled(ActivityContext sourceCtx, ActivityContext targetCtx) {
		// Only the primary element's type is checked; the target context is not consulted.
		if (sourceCtx.primaryElement instanceof PropertyFacade
				|| sourceCtx.primaryElement instanceof PropertyDefinition
				|| sourceCtx.primaryElement instanceof VariableFacade
				|| sourceCtx.primaryElement instanceof HeadlineFacade)
			return true;
		return false;
	}
	
	@Override
	public EventType getEventForMarkAction() {
		return ELEMENTS_TO_BE_MARKED;
	}
	
	@Override
	public void handleDropedElements(ActivityContext sourceCtx, ActivityContext targetCtx,
	        Point relPt, boolean copy, boolean link, int pos) {
		if (targetCtx == null)
			return;
		
		// Property and variable drops go through the superclass; everything else is either a move
		// of column cells or another superclass drop.
		if (sourceCtx.primaryElement instanceof PropertyFacade
				|| sourceCtx.primaryElement instanceof PropertyDefinition
				|| sourceCtx.primaryElement instanceof VariableFacade) {
			super.handleDropedElements(sourceCtx, targetCtx, relPt, copy, link, pos);
		} else { // Dropping von Spalten in andere Spalten
			if (sourceCtx instanceof CellActivityContext
					&& !(((CellActivityContext) sourceCtx).primaryCell.data == null)) { // Cells mit Inhalt
				if (!(sourceCtx instanceof CellActivityContext)
						|| !(targetCtx instanceof CellActivityContext)) {
					return;
				}
				List<TreeCell> sourceCells = new ArrayList<TreeCell>();
				List<ColumnFacade> toBeMoved = new ArrayList<ColumnFacade>();
				TreeColumn sCol = ((CellActivityContext) sourceCtx).primaryCell
						.getColumn();
				ColumnsContainerFacade container = (ColumnsContainerFacade) sCol
						.getData();
				// The target cell is taken from the target row in the source column, so a move
				// stays within one container; it is null when the target row has no cell in that
				// column.
				TreeCell tCell = ((CellActivityContext) targetCtx).primaryCell.line
						.getCell(sCol);
				if (tCell == null)
					return; // bei Drop außerhalb des gültigen Bereichs
				// Only selected cells in the same column as the primary cell are moved.
				for (TreeCell cell : ((CellActivityContext) sourceCtx).selectedCells) {
					if (cell.getColumn() == sCol)
						sourceCells.add(cell);
				}
				for (TreeCell cell : sourceCells) {
					toBeMoved.add((ColumnFacade) cell.data.getData());
				}

				// The headline of the target row is the reference for columnDefinitionMoved, and
				// the moved facades are marked afterwards.
				HeadlineFacade refHl = (HeadlineFacade) tCell.line.data.getData();
				container.controller.columnDefinitionMoved(toBeMoved, refHl);
				Notifier.notify(ELEMENTS_TO_BE_MARKED, toBeMoved);
			} else {
				// Other drops, such as headline rows or empty cells, are handled by the
				// superclass, and only the primary element is marked.
				super.handleDropedElements(sourceCtx, targetCtx, relPt, copy, link, pos);
				Notifier.notify(ELEMENTS_TO_BE_MARKED, sourceCtx.primaryElement);
			}
		}
	}
	
	@Override
	protected void doReportMove(Object source, int oldIndex, int newIndex, boolean first) {
		if (oldIndex == newIndex)
			return;
		// columnMoved receives the order from before the move. newIndex applies after removal:
		// moving a in [a, b, c] to index 2 gives [b, c] and then [b, c, a].
		List<HeadlineFacade> oldSequence = new ArrayList<HeadlineFacade>();
		oldSequence.addAll(controller.headlines);
		((ThreadsafeList) controller.headlines).remove(source);
		controller.headlines.add(newIndex, (HeadlineFacade) source);
		controller.columnMoved(oldSequence);
		// COLUMNAREA_UPDATED is sent before COLUMNS_CHANGED.
		Notifier.notify(controller.COLUMNAREA_UPDATED);
		Notifier.notify(controller.COLUMNS_CHANGED);
	}
	
	@Override
	protected void dropOtherElements(ActivityContext sourceCtx, ActivityContext targetCtx,
	        Point relPt, boolean copy, boolean link, int pos) {
		
		List<PropertyDefinition> pds = new ArrayList<PropertyDefinition>();
		List<VariableDefinition> vars = new ArrayList<VariableDefinition>();
		
		// Each element is unwrapped through nested IDataWrappers; elements that are neither
		// property nor variable definitions are ignored.
		for (Object src : sourceCtx.getElements()) {
			while (src instanceof IDataWrapper) {
				src = ((IDataWrapper) src).getElement();
			}
			if (src instanceof PropertyDefinition) {
				pds.add((PropertyDefinition) src);
			} else if (src instanceof VariableDefinition) {
				vars.add((VariableDefinition) src);
			}
		}
		// Only drops onto cells create rules, and a column without a container ends the drop.
		if (targetCtx instanceof CellActivityContext) {
			CellActivityContext ctx = (CellActivityContext) targetCtx;
			TreeColumn col = ctx.primaryCell.getColumn();
			ColumnsContainerFacade container = (ColumnsContainerFacade) col
					.getData();
			if (container == null)
				return;
			HeadlineFacade facade = (HeadlineFacade) ctx.primaryCell.line.data
					.getData();
			ColumnFacade colFacade = controller.getColumn(container.td, facade);
			// With pos 4 the target becomes the facade returned by getNextFacade. The last
			// argument to handleRuleDrop is false only for pos 1, and the facade it returns is
			// marked.
			if (pos == 4) {
				colFacade = controller.getNextFacade(colFacade);
			}
			ColumnFacade tobeMarked = controller.handleRuleDrop(container,
					colFacade, pds, vars, pos != 1);
			Notifier.notify(ELEMENTS_TO_BE_MARKED, tobeMarked);
		}
	}
	
}
