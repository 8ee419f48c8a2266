package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.services.IApplicationService;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.system.ui.Shell;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.utils.ListSortedMap;
import de.evbenia.model.evaluation.entities.operands.IParameterCategory;
import de.evbenia.model.evaluation.entities.operands.IParameterValue;
import de.evbenia.model.evaluation.process.ParametricFilterCollector;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;

import java.util.ArrayList;
import java.util.List;

/**
 * This dialog is used to choose parameters on parametric filters.
 * 
 * @see ParametricFilterCollector
 */
public class ParameterSelectionDialog extends BaseDialog implements IApplicationService, IImageNames {
	public static final EventType PARAMETERS_SELECTED = new EventType();
	
	private final WindowKey KEY = new WindowKey("ParameterSelectionDialog"); //$NON-NLS-1$
	
	ParametricFilterCollector collector;
	
	/**
	 * Tables for parameter selection.
	 */
	private List<ParameterSelectionSection> sections = null;
	
	/**
	 * Text fields for direct parameter input.
	 */
	private List<InputValueSection> questions = null;
	
	/**
	 * Set when the dialog has finished, so that its opener stops waiting even where it finished before the wait.
	 */
	private boolean finished;
	
	/**
	 * Creates a new completely initialized instance of this class.
	 */
	public ParameterSelectionDialog() {
		super(52);
	}
	
	public WindowKey getKey() {
		return KEY;
	}
	
	/**
	 * Initializes dialog and sets common data.
	 */
	protected void addDialogContent() {
		setTitle(I18NKeys.filterSelDialogTitle);
		((FigureBar) figureBar).grabOrthogonal = true;
		
		buttonBar.add(createOKButton());
		buttonBar.add(createCancelButton());
	}
	
	/**
	 * Re-computes available values and applies value selection.
	 */
	public void refresh() {
		figureBar.removeAll();
		
		sections = new ArrayList<ParameterSelectionSection>();
		questions = new ArrayList<InputValueSection>();
		final ListSortedMap<IParameterCategory, List<? extends IParameterValue>> map = collector.getParameterValueMap(false);
		IParameterCategory newCat = null;
		IParameterValue newSel = null;
		for (final IParameterCategory category : map.keyList()) {
			if (category.hasParameterValues()) {
				final ParameterSelectionSection section = new ParameterSelectionSection(category, this);
				final IParameterValue selected = collector.getSelectedValue(category);
				final IParameterValue selected2 = section.refresh(map.get(category), selected);
				// Records only the first category whose selection the refresh changed, whether
				// dropped or auto-picked; it is applied after all sections exist.
				if (newCat == null && ((selected2 == null && selected != null) || (selected2 != null && !selected2.equals(selected)))) {
					newCat = category; // we are observing the FIRST change!
					newSel = selected2;
				}
				sections.add(section);
			} else {
				InputValueSection question = new InputValueSection(category, this);
				questions.add(question);
			}
		}
		if (!sections.isEmpty()) {
			final FigureBar listBar = new FigureBar(0, 13, false, 0);
			listBar.grabOrthogonal = true;
			listBar.horizontal = true;
			listBar.grabLongitudinal = 2;
			listBar.stretching = true;
			
			for (final ParameterSelectionSection section : sections) {
				listBar.add(section);
			}
			figureBar.add(listBar);
		}
		if (!questions.isEmpty()) {
			for(final InputValueSection question : questions) {
				figureBar.add(question);
			}
		}
		
		// Must follow building the sections, because valueApplied walks all of them.
		if (newCat != null) {
			// repeat on first changed category
			valueApplied(newCat, newSel);
		}
		// With no categories at all there is nothing to ask, so the dialog closes.
		if (sections.isEmpty() && questions.isEmpty()) {
			// nothing to select
			close();
		}
		super.refresh();
	}
	
	public void open() {
		super.open();
		checkMaxHeight();
		if (!questions.isEmpty())
			questions.get(0).setEditable();
	}
	
	/**
	 * Updates layout when all data is available.
	 */
	protected void layout() {
		// Skips layout until the dialog is placed in a root pane.
		if (getRootPane() == null) {
			return; // unpacked
		}
		super.layout();
	}
	
	private void checkMaxHeight() {
		final Rectangle dBnds = Shell.getScreenBounds(null);
		// Caps the height at 80 percent of the screen, e.g. 864 on a 1080 high screen.
		final int maxHeight = (int) (dBnds.height * 0.8);
		final Dimension size = bounds.getSize();
		if (size.height > maxHeight) {
			size.height = maxHeight;
			setSize(size);
		}
	}
	
	/**
	 * Updates view of dialog immediately. Disposes the dialog instance
	 * from the central dialog management.
	 * 
	 * @see WindowsManager
	 */
	@Override
	protected void aboutToClose() {
		WindowsManager.getDefault().disposeWindow(this);
		// Releases the thread waiting in openDialog.
		synchronized (this) {
			finished = true;
			this.notifyAll();
		}
	}
	
	void valueApplied(IParameterCategory category, Object value) {
		collector.valueApplied(category, value);
		final ListSortedMap<IParameterCategory, List<? extends IParameterValue>> map = collector.getParameterValueMap(true);
		for (final ParameterSelectionSection section : sections) {
			final List<? extends IParameterValue> values = map.get(section.category);
			final IParameterValue selected = collector.getSelectedValue(section.category);
			final IParameterValue selected2 = section.refresh(values, selected);
			// The first section whose selection changes under the restricted values is applied
			// recursively, and this pass stops; recursion ends when no section changes.
			if (selected2 == null && selected != null || (selected2 != null && !selected2.equals(selected))) {	
				valueApplied(section.category, selected2); // we are observing the FIRST change!
				return;
			}
		}
		// Closes once the collector reports every parameter selected.
		if (collector.isEverythingSelected(false)) {
			// close dialog
			close();
		} else {
			getWindow().refreshLabels();
		}
	}
	
	@Override
	protected void okButtonPressed() {
		for (final InputValueSection section : questions) {
			final String txt = section.getText();
			// Empty inputs are skipped; if anything stays unselected the dialog remains open.
			if (!txt.isEmpty())
				collector.valueApplied(section.category, txt);
		}
		if (collector.isEverythingSelected(true)) {
			// close dialog
			close();
		}
	}
	
	@Override
	protected void cancelButtonPressed() {
		// A null collector tells the opener that the dialog was cancelled.
		collector = null; // clear
		super.cancelButtonPressed();
	}
	
	/**
	 * Starts sub-component or service.
	 */
	public void start() {
		Notifier.addListener(new Listener(this, ParametricFilterCollector.REQUIRE_PARAMETER_SELECTION, 4) {
			public void handleEvent(Notifier.Notification event) {
				ParameterSelectionDialog dialog = ParameterSelectionDialog.this;
				// If this shared instance is already showing, a fresh dialog serves the new
				// request.
				if (ParameterSelectionDialog.this.isVisible()) {
					dialog = new ParameterSelectionDialog();
				}
				dialog.collector = (ParametricFilterCollector) event.data;
				// Blocks the notifying thread until the dialog finishes.
				dialog.openDialog();
				if (dialog.collector == null) {
					// cancelled!
					event.doit = false;
				}
			}
		});
	}
	
	/**
	 * Stops running sub-component or service gently.
	 */
	public void stop() {
		Notifier.removeListener(this);
	}
	
	/**
	 * Returns whether this instance is mandatory.
	 * 
	 * @return true, iff this instance is mandatory
	 */
	public boolean isMandatory() {
		return false;
	}
	
	/**
	 * Opens the dialog and waits to return until the dialog has finished.
	 */
	private void openDialog() {
		final Task task = ExecutionEngine.getActualTask();
		// The current task's message is replaced while the dialog is open and restored afterwards.
		final II18nMsg oldName =  task != null ? task.msg : null;
		if (task != null)
			task.setMsg(I18NKeys.filterSelDialogTask);
		
		// finished is reset before the open task is scheduled, so a close from an earlier run
		// cannot release this wait.
		finished = false;
		ExecutionEngine.execute(new Task() {
			public void execute() {
				try {
					WindowsManager.getDefault().openDialog(ParameterSelectionDialog.this);
				} catch (CompositeProblemException e) {
					Logger.logError(e);
					synchronized (ParameterSelectionDialog.this) {
						finished = true;
						ParameterSelectionDialog.this.notifyAll();
					}
				}
			}
		});
		// Waits until aboutToClose or a failed open sets finished; the loop also covers a dialog
		// that finished before the wait began. An interrupt ends the wait early.
		synchronized (this) {
			try {
				while (!finished) this.wait();
			} catch (final InterruptedException e) {/* nop */}
		}
		
		if (task != null)
			task.setMsg(oldName);
	}
}
