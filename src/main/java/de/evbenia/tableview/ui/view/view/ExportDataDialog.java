/*
 * Options dialog for a data export with three checkboxes, all checked at first: include
 * references, include column headlines, and the option read by isTakeAll. OK and Cancel record the
 * outcome in cancel and then close the dialog. aboutToClose calls notifyAll on the dialog, so a
 * thread waiting on its monitor resumes and can read cancel and the getters.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Checkbox;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;

public class ExportDataDialog extends BaseDialog implements IImageNames {

	private final WindowKey KEY = new WindowKey(ExportDataDialog.class.getSimpleName());

	/**
	 * Includes all references or not.
	 */
	private Checkbox cascadeCheck;
	/**
	 * Includes all column headlines or not.
	 */
	private Checkbox headlinesCheck;
	/**
	 * Labelled with the collapsed-export text key and reported through isTakeAll.
	 */
	private Checkbox takeAllCheck;
	/**
	 * Set when the dialog was canceled.
	 */
	public boolean cancel;

	/**
	 * Checks if all references should be included into the output.
	 */
	public boolean isCascaded() {
		return cascadeCheck.isChecked();
	}

	/**
	 * Checks if column headers should be exported too.
	 */
	public boolean isHeadlined() {
		return headlinesCheck.isChecked();
	}

	public boolean isTakeAll() {
		return takeAllCheck.isChecked();
	}

	@Override
	public WindowKey getKey() {
		return KEY;
	}

	@Override
	protected void addDialogContent() {
		setTitle(I18NKeys.exportDialogTitle);
		figureBar.add(cascadeCheck = new Checkbox(I18NKeys.exportDialogCascaded, true));
		figureBar.add(headlinesCheck = new Checkbox(I18NKeys.exportDialogHeadlines, true));
		figureBar.add(takeAllCheck = new Checkbox(I18NKeys.exportDialogCollapsed, true));
		buttonBar.add(createOKButton());
		buttonBar.add(createCancelButton());
	}

	@Override
	protected Figure createFigureBar() {
		FigureBar fBar = (FigureBar) super.createFigureBar();
		fBar.spacing = 5;
		return fBar;
	}

	@Override
	protected void aboutToClose() {
		// Holding the dialog's lock is required by notifyAll; it wakes every thread blocked in
		// wait() on this dialog.
		synchronized (this) {
			this.notifyAll();
		}
	}

	@Override
	protected void okButtonPressed() {
		// cancel is assigned before close, so it already holds the outcome when the dialog closes.
		cancel = false;
		close();
	}

	@Override
	protected void cancelButtonPressed() {
		cancel = true;
		close();
	}
}
