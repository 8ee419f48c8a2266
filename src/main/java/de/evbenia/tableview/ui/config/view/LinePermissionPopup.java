package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.figures.Checkbox;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.ResizeTracker;
import de.evbenia.core.ui.figures.SwitchableImageFigure;
import de.evbenia.core.ui.figures.popups.ExpandingPopupFigure;
import de.evbenia.core.ui.treetable.control.FlatEditingConnector;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.PopupListEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.factories.DefaultCellTemplateFactory;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.LineFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances of this class represent the popup that lets the users define
 * the editability permission of the currently treated line.
 *
 */
public class LinePermissionPopup extends ExpandingPopupFigure implements IImageNames {
	
	/** The <code>{@link TableConnector}</code> for filling the table. */
	private class TableConnector extends FlatEditingConnector<TypeDefinition> {
		
		/** Empty constructor. */
		public TableConnector() {
			/* Nothing to initialize here. */
		}
		
		/** {@inheritDoc} */
		@SuppressWarnings("unchecked")
		@Override public synchronized TypeDefinition[] getElements() {
			// Without the extra "new" entry. Together with createNewElement returning null, this
			// means the list never offers a row for adding types.
			return (TypeDefinition[]) getElementsWithoutNew();
		}

		/** {@inheritDoc} */
		@Override protected TypeDefinition createNewElement() {
			return null;
		}

		/** {@inheritDoc} */
		@Override public void doUpdateCellContent(TypeDefinition td, TreeCell cell, TreeColumn column) {
			if (column == typeColumn) {
				cell.setText(td.getName());
			}
			else {
				// The value is an index into labels (0, 1 or 2). A negative value leaves the level
				// cell without a message.
				int pos = facade.relEditability.get(td);
				if (pos >= 0) cell.setMsg(labels.get(pos));
			}
		}

		/** {@inheritDoc} */
		@Override protected void setColumns(List<TreeColumn> columns) {
			// The type column comes first and the level column second, and the level column offers
			// the labels as its choices.
			columns.add(typeColumn);
			columns.add(levelColumn);
			levelColumn.setLabels(labels);
		}

		/** {@inheritDoc} */
		@Override public boolean checkEditAllowance(TreeCell cell) {
			// Only the edit level can be edited; type names are read-only.
			if (cell.getColumn() == levelColumn) return true;
			else return false;
		}

		/** {@inheritDoc} */
		@Override protected void doSetValue(TypeDefinition td, TreeColumn column, String text) {
			// The editor returns the localized label text, so the index is found by comparing
			// against each message. Text that matches no label changes nothing. The controller is
			// told after the map has been updated, and it receives the old index.
			for (int i=0; i < labels.size(); i++) {
				if (I18NMessages.getMessage(labels.get(i)).equals(text)) {
					int old = facade.relEditability.get(td);
					facade.relEditability.put(td, i);
					facade.controller.relEditableChanged(facade, td, old);
					break;
				}
			}
		}
		
	}
	
	/** The column for the type. */
	public final TreeColumn typeColumn = new TreeColumn(I18NKeys.typeColumn, -1);
	
	/** The column for the edit level. */
	public final TreeColumn levelColumn = new TreeColumn(I18NKeys.levelColumn, 100);
	
	/** The labels for the levelColumn. */
	private static final List<II18nMsg> labels = new ArrayList<II18nMsg>();
	
	/** The checkbox indicating the editability of the whole line. */
	private Checkbox lineEditability;
	
	/** The table containing the type lines and the user's selection options. */
	private TreeTable table;
	
	/** The facade containing essential data. */
	private LineFacade facade;
	
	/** The <code>{@link TableConnector}</code> for filling the table. */
	private TableConnector connector = new TableConnector();
	
	static {
		// The order here defines the stored index values used in relEditability. Reordering it
		// changes the meaning of stored levels.
		labels.add(I18NKeys.noEditLevel);
		labels.add(I18NKeys.existingLevel);
		labels.add(I18NKeys.alsoNewLevel);
	}
			
	/**
	 * The constructor.
	 * 
	 * @param facade	The facade containing essential data.
	 */
	public LinePermissionPopup(LineFacade facade) {
		this.facade = facade;
		isViewDependent = true;
	}

	/** {@inheritDoc} */
	@Override protected void createContent() {
		opaque = true;
		bgColor = DESCRIPTION_BG_COLOR;
		add(lineEditability = new Checkbox(I18NKeys.lineEditability));
		add(table = new TreeTable());
		table.opaque = true;
		table.bgColor = LINESAREA_BG;
		table.makeSimpleList(true);
		table.dontActivateTable = true;
		ImageAdapter.adaptScrollbars(table.scrolledArea);
		refreshLabels();
	}
	
	/**
	 * Opens the popup at the right position.
	 * 
	 * @param parent	The declaring parent figure.
	 * @param loc		The local proposed location.
	 */
	public void openPopup(Figure parent, Point loc) {
		// Listeners are added on every opening, and close removes all listeners of table.mgr. So
		// each opening must be paired with one close, or listeners pile up.
		hookRefreshListeners();
		lineEditability.setActive(facade.isEditEnabled());
		List<TypeDefinition> list = new ArrayList<TypeDefinition>();
		// The type list is rebuilt from the map's keys on every opening, so types added to the
		// facade since the last opening appear.
		for (TypeDefinition td : facade.relEditability.keySet()) list.add(td);
		connector.setElements(list);
		// The template factory and connector are installed on the first opening only; later
		// openings just refresh.
		if (!table.initialized) {
			table.templateFactory = new CellTemplateFactory();
			table.init(connector);
		}
		else table.refresh();
		openPopup(parent, new Rectangle().setLocation(loc), new Rectangle(new Point(), getPreferredSize()));
		ResizeTracker tracker = getResizeTracker();
		// The minimum size is lowered to at most 500 by 100, so the user can shrink the popup to
		// that even when its preferred size is larger.
		tracker.minWidth = Math.min(tracker.minWidth, 500);
		tracker.minHeight = Math.min(tracker.minHeight, 100);
	}
	
	/**
	 * Refreshes the popup.
	 */
	private void refresh() {
		lineEditability.setActive(facade.isEditEnabled());
		table.refresh();
	}

	/** {@inheritDoc} */
	@Override public void close() {
		Notifier.removeListener(table.mgr);
		super.close();
	}
	
	/** {@inheritDoc} */
	@Override protected void layout() {
		// The layout assumes at least 500 pixels of width, minus 10-pixel margins on each side.
		int width = bounds.width < 500 ? 500 : bounds.width;
		width -= 20;
		Rectangle rect = new Rectangle(new Point(10, 10), lineEditability.getPreferredSize());
		lineEditability.setBounds(rect);
		rect.y += rect.height + 7;
		Dimension size = table.getPreferredSize(width, -1);
		// The table is never wider than the popup minus margins. Example: bounds width 400 gives
		// width 480, which is clamped to 380.
		size.width = Math.min(Math.max(size.width, width), bounds.width - 20);
		// The height is limited to the space below the checkbox, leaving a 20-pixel bottom margin.
		size.height = Math.min(size.height, bounds.height - rect.y - 20);
		rect.setSize(size);
		table.setBounds(rect);
		super.layout();
	}
	
	/** {@inheritDoc} */
	@Override public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension size = lineEditability.getPreferredSize();
		Dimension tSize = table.getPreferredSize();
		size.width = Math.max(size.width, tSize.width);
		size.height += tSize.height;
		size.width += 20;
		size.height += 34 + closeImage.bounds.height;
		return size;
	}

	/** {@inheritDoc} */
	@Override protected void hookListeners() {
		lineEditability.addListener(new SwitchableImageFigure.ISwitchImageListener.Stub() {
			
			@Override public boolean imageAboutToSwitch() {
				// The facade is toggled first; returning true lets the checkbox switch its image.
				facade.switchEditable();
				return true;
			}
			
		});
		super.hookListeners();
	}
	
	/**
	 * Hooks refresh listeners.
	 */
	private void hookRefreshListeners() {
		Notifier.addListener(new Listener(table.mgr, table.mgr.LINES_AND_CELLS_REFRESHED) {
			
			@Override public void handleEvent(Notifier.Notification event) {
				// A refreshed table can change its preferred size, so the popup is resized to fit.
				LinePermissionPopup.this.resize();
			}
			
		});
		Notifier.addListener(new Listener(table.mgr, facade.controller.LINE_EDIT_CHANGED) {
			
			@Override public void handleEvent(Notifier.Notification event) {
				LinePermissionPopup.this.refresh();
			}
			
		});
	}

	/**
	 * This is a factory that creates our cell templates and editor templates.
	 * 
	 */
	private class CellTemplateFactory extends DefaultCellTemplateFactory {
		
		/** This is the default editor. */
		private final PopupListEditorTemplate listTemplate = new PopupListEditorTemplate();
		
		/** 
		 * The constructor. Sets the popup's table.
		 * 
		 */
		public CellTemplateFactory() {
			setTable(LinePermissionPopup.this.table);
		}
		
		/** {@inheritDoc} */
		@Override protected void createEditorTemplates() {
			/* We already set the editor template. */
		}
		
		/** {@inheritDoc} */
		@Override public ICellEditorTemplate getEditorTemplate(TreeCell cell) {
			if (cell.getColumn() == levelColumn) return listTemplate;
			else return null;
		}
		
	}
	
}
