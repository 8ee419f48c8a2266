package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.LineFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the area where the lines can be modified, re-ordered etc.
 *
 */
public class LinesSectionArea extends Figure implements IImageNames {
	
	/** The table containing the lines' content. */
	private TreeTable table;
	
	/** The table description controller treated here. */
	public TableDescriptionController controller;

	/**
	 * The constructor. Creates the content.
	 */
	public LinesSectionArea() {
		createContent();
	}

	/**
	 * Creates the content.
	 */
	private void createContent() {
		opaque = true;
		bgColor = LINESAREA_BG;
		add(table = new TreeTable());
		table.makeSimpleList(false);
		table.pasteEnabled = true;
		table.dndEnabled = true;
		table.templateFactory = new LineRuleTemplateFactory(table);
	}

	/** {@inheritDoc} */
	@Override protected void layout() {
		Point loc = new Point(10, 10);
		// 10-pixel margins on both sides. The table gets at least the available width, and its
		// height comes from its own preferred size.
		int width = bounds.width - 10 - 10;
		Dimension size = table.getPreferredSize(width, -1);
		size.width = Math.max(size.width, width);
		table.setBounds(loc, size);
	}

	/** {@inheritDoc} */
	@Override public Dimension getPreferredSize(int wHint, int hHint) {
		// The preferred width covers only the margins; the height is the table's plus 10 pixels
		// above and below.
		return new Dimension(20, table.getPreferredSize().height + 20);
	}

	/**
	 * This sets the controller. MUST be called in order to completely
	 * initialize this !
	 * 
	 * @param controller		The new configuration editing controller.
	 */
	public void setController(TableDescriptionController controller) {
		// Passing the same controller again does nothing, which avoids a second init and duplicate
		// listeners.
		if (this.controller != controller) {
			this.controller = controller;
			table.init(controller.lineConnector);
			hookListeners();
		}
	}

	/**
	 * Refreshes the content.
	 */
	public void refresh() {
		table.refresh();
	}

	/**
	 * Returns the selected lines' facades.
	 * 
	 * @return	The selected lines' facades.
	 */
	public List<LineFacade> getSelectedLines() {
		List<LineFacade> elements = new ArrayList<LineFacade>();
		for (ITreeTableElement element : table.selectionManager.getSelectedElements()) {
			// Every selected element's data must be a LineFacade, or the cast fails.
			elements.add((LineFacade) element.getData());
		}
		return elements;
	}

	/**
	 * Hooks the needed listeners.
	 */
	private void hookListeners() {
		// Both structural line changes and edit-level changes refresh the whole table.
		Notifier.addListener(new Listener(table.mgr, controller.LINES_CHANGED) {
			
			@Override public void handleEvent(Notifier.Notification event) {
				LinesSectionArea.this.refresh();
			}
			
		});
		Notifier.addListener(new Listener(table.mgr, controller.LINE_EDIT_CHANGED) {
			
			@Override public void handleEvent(Notifier.Notification event) {
				LinesSectionArea.this.refresh();
			}
			
		});
	}
	
	/** {@inheritDoc} */
	@Override public void dispose() {
		table.dispose();
	}
	
	/**
	 * Disposes the table's template factory.
	 */
	public void close() {
		// Only the template factory is disposed, which closes its shared editor; the table itself
		// is disposed in dispose.
		table.templateFactory.dispose();
	}

	/**
	 * Finishes the table's current editing, if any.
	 */
	public void finishEditing() {
		table.finishEditing();
	}

}
