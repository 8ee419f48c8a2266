/*
 * Shows the property history of one cell element, optionally narrowed to an evaluation result
 * segment, as one section per connector that the controller returns. Each section is a heading
 * label, a button that loads archived history, and a simple list table. setElement and focus-cell
 * changes in the followed main view table both end in refresh, which rebuilds every section.
 * Notifier listeners refresh the dialog on access-control events, switch to another table when a
 * different ModelTreeTableArea view activates, and close the dialog when such a view closes.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.system.ui.Cursor;
import de.evbenia.core.ui.tabbedviews.view.IConfigurableViewArea;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.view.control.CellElement;
import de.evbenia.tableview.ui.view.control.PropertyHistoryConnector;
import de.evbenia.tableview.ui.view.control.PropertyHistoryController;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the history of all properties for a cell element and 
 * possibly an {@link EvaluationResultSegment}.
 *
 */
public class PropertyHistoryDialog extends BaseDialog implements IImageNames {
	
	public static final WindowKey KEY = new WindowKey(PropertyHistoryDialog.class.getSimpleName());
	
	private PropertyHistoryController controller;
	protected VirtualTreeTable mainViewTable;
	private CellElement element;
	/**
	 * Stays null unless the passed line is an EvaluationResultSegment; setElement resets it to
	 * null for any other value.
	 */
	private EvaluationResultSegment line;
	
	/**
	 * Package-visible so each section's load button can disable the buttons of, and refresh, every
	 * section in the dialog.
	 */
	List<PropertyHistorySection> sections = new ArrayList<PropertyHistorySection>();

	/**
	 * Keeps the current focus-cell listener so switchTable can remove it before subscribing to the
	 * new table's focus events.
	 */
	private Listener listener;
	private boolean isChanging;

	/**
	 * Constructs a new dialog for the given element.
	 * The line is only used if it is an {@link EvaluationResultSegment}.

	 * @param table The main view table to be synchronized with.
	 * @param element
	 * @param line
	 */
	public PropertyHistoryDialog(VirtualTreeTable table, CellElement element, Object line) {
		super(112);
		mainViewTable = table;
		this.element = element;
		if (line instanceof EvaluationResultSegment)
			this.line = (EvaluationResultSegment) line;
	}
	
	@Override
	protected void addDialogContent() {
		setTitle(I18NKeys.propHistoryDialogTitle);
		
		((FigureBar) figureBar).grabOrthogonal = true;
	}
	
	/**
	 * Switches the model element for this dialog.
	 *
	 * @param table The table to be synchronized with.
	 * @param element The element to display
	 * @param line The line to pass to the parameter evaluation 
	 */
	public void setElement(VirtualTreeTable table, CellElement element, Object line) {
		this.element = element;
		if (line instanceof EvaluationResultSegment)
			this.line = (EvaluationResultSegment) line;
		else
			this.line = null;
		// switchTable calls focusCellChanged for the new table's focus cell; unless isChanging is
		// already set, this re-enters setElement with that cell's data, so a focus cell takes over
		// the element passed here.
		switchTable(table);
		refresh();
	}

	@Override
	public void refresh() {
		// The controller is created on the first refresh and then reused; each refresh only hands
		// it the current element and line.
		if (controller == null)
			controller = new PropertyHistoryController();
		controller.setElement(element, line);
		
		// Each section registered a Notifier listener in its own refresh; removing them stops
		// discarded sections from resizing and repainting the dialog.
		for (PropertyHistorySection section: sections)
			Notifier.removeListener(section);
		sections.clear();
		figureBar.removeAll();
		// createContent must run before section.refresh, because refresh uses the table and button
		// that createContent creates.
		for (PropertyHistoryConnector connector: controller.getConnectors()) {
			PropertyHistorySection section = new PropertyHistorySection(connector);
			figureBar.add(section.createContent());
			sections.add(section);
			section.refresh();
		}
		
		super.refresh();
	}
	
	@Override
	public void refreshLabels() {
		for (PropertyHistorySection section: sections)
			section.refreshLabels();
		
		super.refreshLabels();
	}
	
	@Override
	protected void hookListeners() {
		super.hookListeners();
		
		Notifier.addListener(new Listener(this,IAccessControlEvents.USER_ROLE_CHANGED) {
			public void handleEvent(Notifier.Notification event) {
				PropertyHistoryDialog.this.refresh();
			}
		});
		
		Notifier.addListener(new Listener(this,IAccessControlEvents.PROTECTED_RULE_ADDED) {
			public void handleEvent(Notifier.Notification event) {
				PropertyHistoryDialog.this.refresh();
			}
		});
		
		Notifier.addListener(new Listener(this,IConfigurableViewArea.VIEW_ACTIVATED,4) {
			public void handleEvent(Notifier.Notification event) {
				// Only ModelTreeTableArea views count, and the dialog switches only when the
				// view's table differs from the one it already follows.
				if (event.data instanceof ModelTreeTableArea) {
					VirtualTreeTable table = ((ModelTreeTableArea)event.data).table;
					if (table != PropertyHistoryDialog.this.mainViewTable) {
						PropertyHistoryDialog.this.switchTable(table);
					}
				}
			}
		});
		
		Notifier.addListener(new Listener(this,IConfigurableViewArea.VIEW_CLOSED,4) {
			public void handleEvent(Notifier.Notification event) {
				// Closes on the closing of any ModelTreeTableArea view, not just the one whose
				// table is followed.
				if (event.data instanceof ModelTreeTableArea) {
					PropertyHistoryDialog.this.close();
				}
			}
		});

		Notifier.addListener(listener = getFocusChangedListener());
	}

	protected void switchTable(VirtualTreeTable table) {
		Notifier.removeListener(listener);
		mainViewTable = table;
		Notifier.addListener(listener = getFocusChangedListener());
		TreeCell cell = table.selectionManager.getFocusCell();
		if (cell != null)
			focusCellChanged(cell);
	}

	private Listener getFocusChangedListener() {
		// The event key comes from mainViewTable's selection manager when the listener is created,
		// so a table switch needs a new listener.
		return new Listener(this,mainViewTable.selectionManager.FOCUSCELL_CHANGED) {
			public void handleEvent(Notifier.Notification event) {
				// Focus changes are ignored while the dialog is hidden.
				if (PropertyHistoryDialog.this.isVisible())
					PropertyHistoryDialog.this.focusCellChanged((TreeCell) event.data);
			}
		};
	}
	
	protected void focusCellChanged(TreeCell cell) {
		// isChanging blocks the re-entry that setElement causes through switchTable, which would
		// otherwise loop back into focusCellChanged.
		if (isChanging || cell == null) return;
		
		isChanging = true;
		// The cell data is cast to CellElement; the line's raw data is passed along and kept only
		// if it is a segment.
		setElement(mainViewTable, (CellElement)cell.data, cell.line.data.getData());
		isChanging = false;
	}
	
	/**
	 * One section showing the historical values of a single property.
	 *
	 */
	class PropertyHistorySection {
		private PropertyHistoryConnector connector;
		private Label label;
		private TreeTable table;
		/**
		 * Created with no arguments; refreshLabels fills parameter 0 with the connector's field
		 * description.
		 */
		private I18NMessage msg = new I18NMessage(I18NKeys.propHistoryDialogHeading, new Object[0]);
		private Button loadHistory;
		
		public PropertyHistorySection(PropertyHistoryConnector connector) {
			this.connector = connector;
		}
		
		/**
		 * Builds a header row with the label and the load button, placed above the history table,
		 * and returns the outer bar for the dialog to add.
		 */
		public FigureBar createContent() {
			FigureBar hbar = new FigureBar(0,10,true);
			hbar.alignment = 1;
			FigureBar bar = new FigureBar(0,10,false);
			
			hbar.add(label = new Label(msg));
			label.fgColor = HISTORY_LABEL_FG;
			label.setFont(FontManager.getFont(1.2, 1));
			hbar.add(loadHistory = new Button(de.evbenia.model.ui.I18NKeys.loadArchive));
			bar.add(hbar);
			bar.add(table = new TreeTable());
			table.grabbing = true;
			table.makeSimpleList(true);
			ImageAdapter.adaptScrollbars(table.scrolledArea);
			
			// Must come after the button is created, because hookListeners2 attaches its press
			// listener to loadHistory.
			hookListeners2();
			
			return bar;
		}
		
		/**
		 * Whenever the table reloads, the listener updates the heading, refits the dialog to its
		 * preferred size and repaints. The button is shown only while the connector reports more
		 * history.
		 */
		private void refresh() {
			Notifier.addListener(new Listener(this,table.mgr.LINES_AND_CELLS_REFRESHED) {
				public void handleEvent(Notifier.Notification notification) {
					PropertyHistorySection.this.refreshLabels();
					PropertyHistoryDialog.this.fit(PropertyHistoryDialog.this.getPreferredSize());
					PropertyHistorySection.this.table.invalidateTree();
					PropertyHistoryDialog.this.revalidateAndPaint();
				}
			});
			table.init(connector);
			if (loadHistory != null)
				loadHistory.setVisible(connector.moreHistory);
			
			refreshLabels();
		}
		
		private void refreshLabels() {
			msg.setParameter(0, connector.getFieldDescription());
		}
		
		public void hookListeners2() {
			loadHistory.addListener(new Button.IButtonPressedListener() {
				public void buttonPressed() {
					// Every section's button is disabled before the task starts, so no second
					// archive load can begin while one runs.
					for (PropertyHistorySection section : PropertyHistoryDialog.this.sections)
						section.loadHistory.setEnabled(false);
					ExecutionEngine.execute(new Task(de.evbenia.model.ui.I18NKeys.loadHistoryTask, true) {
						@Override
						public void execute() {
							PropertyHistoryDialog.this.getWindow().setCursor(Cursor.WAIT);
							// Only this section's connector loads its archive, but all section
							// tables are refreshed afterwards, with the wait cursor shown in
							// between.
							PropertyHistorySection.this.connector.loadArchivedHistory();
							for (PropertyHistorySection section : PropertyHistoryDialog.this.sections)
								section.table.refresh();
							PropertyHistoryDialog.this.getWindow().setCursor(null);
						}
					});
				}
			});

		}
	}
}
