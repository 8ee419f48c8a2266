/*
 * Renders a virtual tree-table cell as a button bound to the cell's action. During layout it asks
 * the ActionManager for the action's handler, uses the handler's description as the button caption
 * and sizes the button to fit the column. Pressing the button runs that handler on the cell's data
 * object, or on the line's data when the cell has none, and any exception is shown to the user as
 * an error.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.actions.ActionManager;
import de.evbenia.core.actions.IActionHandler;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.virtual.VirtualCellTemplate;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.tableview.ui.I18NKeys;

public class ActionCellTemplate extends VirtualCellTemplate {

	private Button button;

	public ActionCellTemplate(VirtualTreeTable view) {
		super(view);
	}

	@Override
	protected void createContent() {
		opaque = true;
		add(button = new Button(null));
		add(expand = new ExpandFigure(this));

		hookListeners();
	}

	@Override
	protected void layoutText(TreeColumn col, Point loc) {
		setCellText();
		alignTextLocation(loc, col.showExpandState);
		// Width is whatever the column has left after the text start and the right margin. For
		// example, a 120-wide column with loc.x 10 and margin 5 gives 105; a negative result is
		// clamped to 0.
		int width = col.getCellWidth() - loc.x - getRightMargin();
		if (width < 0) {
			width = 0;
		}
		button.setBounds(loc.x, loc.y, width, bounds.height - loc.y);
	}

	protected void setCellText() {
		IActionHandler handler = ActionManager.getDefault().getHandler(cell.action);
		if (handler != null) {
			button.setTextKey(new I18NWrapper(handler.getActionDescription()));
		}
		// psize is taken from the button even when no handler is found, so the button keeps
		// whatever caption it already had.
		psize = button.getPreferredSize();
	}

	private void hookListeners() {
		button.addListener(new Button.IButtonPressedListener() {
			@Override
			public void buttonPressed() {
				try {
					runAction();
				} catch (Exception e) {
					// Any failure of the action is caught here and shown as an error message
					// rather than thrown out of the listener.
					Logger.showError(ActionCellTemplate.this, I18NKeys.errorText, e);
				}
			}
		});
	}

	protected void runAction() throws Exception {
		if (cell.action != null) {
			IActionHandler handler = ActionManager.getDefault().getHandler(cell.action);
			// The handler gets a one-element array: the cell's own data wins, and the line's data
			// is used only when that is null.
			Object cellElement = cell.data.getData();
			if (handler != null)
				handler.run(new Object[] { cellElement != null ? cellElement : cell.line.data.getData() });
		}
	}

}
