/*
 * Shows the field values of one EvaluationResultSegment in a simple list table while following a
 * main view table through SynchronizedWithTableDialog. The base class calls addDialogContent2 to
 * build the table and calls focusCellChanged while the sync checkbox is checked. Both setElement
 * and focus changes end in refresh, which resets the title and gives the table a new
 * ShowFieldsConnector. Listeners resize the dialog when the table reloads and refresh the table
 * after a model transaction is committed.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.view.control.ShowFieldsConnector;

/**
 * Shows the field values of a result segment as table.
 *
 */
public class ShowFieldsDialog extends SynchronizedWithTableDialog {
	
	/** Subview key for parametric use. */
	public static final String SUBVIEW_KEY = ShowFieldsDialog.class.getSimpleName();
	
	/**
	 * Created in addDialogContent2; refresh and hookListeners both use it, so it has to exist
	 * before they run.
	 */
	private TreeTable table;
	private EvaluationResultSegment element;
	


	/**
	 * Construct a new field dialog from the given (synchronized) mainViewTable and element.
	 * 
	 * @param table
	 * @param element
	 */
	public ShowFieldsDialog(VirtualTreeTable table, EvaluationResultSegment element) {
		super(table);
		this.element = element;
	}
	
	@Override
	protected String getSubviewKey() {
		return SUBVIEW_KEY;
	}
	
	@Override
	protected String getElementKey() {
		// Used by the base getKey only while the dialog is unsynchronized; it appends this segment
		// value to the window key.
		return element.getValue().toString();
	}
	
	@Override
	protected void addDialogContent2() {
		figureBar.add(table = new TreeTable());
		((FigureBar) figureBar).grabOrthogonal = true;
		table.makeSimpleList(true);
		ImageAdapter.adaptScrollbars(table.scrolledArea);
	}
	
	@Override
	public void refresh() {
		TypedElement te = element.getTypedElement();
		// The title parameter is the segment's typed element, or null if it has none.
		setTitle(new I18NMessage(I18NKeys.showFieldsDialogTitle,new Object[]{te != null ? te : null}));
		table.init(new ShowFieldsConnector(element));
		super.refresh();
	}

	/**
	 * Changes the line segment shown by this dialog.
	 *
	 * @param element
	 */
	public void setElement(EvaluationResultSegment element) {
		this.element = element;
		refresh();
	}
	
	@Override
	protected void hookListeners() {
		super.hookListeners();

		Notifier.addListener(new Listener(this,table.mgr.LINES_AND_CELLS_REFRESHED) {
			public void handleEvent(Notifier.Notification event) {
				// Taking the union with the current size lets the dialog grow to fit new content
				// but never shrink; for example, a preferred size of 300x500 and bounds of 400x200
				// give 400x500.
				Dimension size = ShowFieldsDialog.this.getPreferredSize().union(ShowFieldsDialog.this.bounds.getSize());
				ShowFieldsDialog.this.fit(size);
			}
		});
		
		Notifier.addListener(new Listener(this,ModelHistoryManager.TRANSACTION_COMMITTED) {
			public void handleEvent(Notifier.Notification event) {
				ShowFieldsDialog.this.table.refresh();
			}
		});
	}

	@Override
	protected void focusCellChanged(TreeCell cell) {
		// Assumes the focused line's data is a segment; while syncing, the base listener catches
		// any exception thrown here.
		setElement((EvaluationResultSegment) cell.line.data.getData());
	}
	
}
