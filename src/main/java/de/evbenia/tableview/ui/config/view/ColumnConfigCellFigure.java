package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.view.view.TableViewTable;

/**
 * The cell of one column of one line type in the columns configuration area: it shows the
 * column rule and opens the {@link ColumnCellEditPopupFigure} to edit it.
 */
public class ColumnConfigCellFigure extends Figure implements IImageNames {

	private final Label text;

	private ColumnFacade facade;

	private ColumnCellEditPopupFigure popup;

	public ColumnConfigCellFigure(TableViewTable table, TreeColumn column) {
		add(text = new Label());
		opaque = true;
		addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent me) {
				startEditing(me);
			}
		});
	}

	/** Shows the rule of the given column; null for a headline without a column of this type. */
	public void refresh(ColumnFacade facade) {
		this.facade = facade;
		text.setText(facade != null ? facade.getRuleManager().getText() : ""); //$NON-NLS-1$
		bgColor = facade != null ? facade.getBGColor() : null;
	}

	/** Opens the column editor on this cell. */
	public void startEditing(MouseEvent me) {
		if (facade == null)
			return;
		close();
		popup = new ColumnCellEditPopupFigure();
		popup.startEditing(this, facade, bounds, me);
	}

	/** Closes the column editor, which applies its changes. */
	public void close() {
		if (popup != null) {
			popup.close();
			popup = null;
		}
	}

	@Override
	protected void layout() {
		text.setBounds(2, 0, bounds.width - 4, bounds.height);
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension size = text.getPreferredSize();
		return new Dimension(wHint >= 0 ? wHint : size.width + 4, size.height + 4);
	}
}
