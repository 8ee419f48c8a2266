/*
 * Popup that shows the variables of a TableDescriptionController in a TreeTable under a heading.
 * startEditing activates the context's rules, then either initializes the table from the variable
 * controller's connector on first use, with a template factory that treats the connector's path
 * column as navigation-rule text, or rebuilds the columns and refreshes it. It then opens the
 * popup, lowers the resize tracker's minimums and hooks refresh listeners owned by table.mgr.
 * close removes every listener with that owner before closing.
 */
package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.ResizeTracker;
import de.evbenia.core.ui.figures.popups.ExpandingPopupFigure;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.model.ui.rule.view.NavRuleTextCellTemplateFactory;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

/**
 * Popup figure to display and/or manipulate variables of the current table description context.
 *  
 *
 * 
 */
public class VariablePopupFigure extends ExpandingPopupFigure implements IImageNames {
		
	
	private Label label1;
	private TreeTable table;
	private TableDescriptionController tController;

	
	/**
	 * Constructor
	 * @param controller 
	 */
	public VariablePopupFigure (TableDescriptionController controller) {
		super();
		tController = controller;
		isViewDependent = true;
	}


	@Override
	protected void createContent() {
		opaque = true;
		bgColor = DESCRIPTION_BG_COLOR;
		add (label1 = new Label (I18NKeys.varPopupHeading));
		label1.fgColor = DESCRIPTION_LABEL_FG;
		label1.setFont(FontManager.getFont(1.2, 1));
		add (table = new TreeTable ());
		table.opaque = true;
		table.bgColor = VARIABLES_BG_COLOR;
		table.dndEnabled = true;
		ImageAdapter.adaptScrollbars (table.scrolledArea);
		refreshLabels ();
	}

	
	/**
	 * Activates variables and shows popup
	 * 
	 * @param parent Parent shell of the popup
	 * @param loc Location of the popup, relative to the parent
	 */
	public void startEditing (Figure parent, Point loc) {
		// Rules are activated before the table is initialized or refreshed.
		tController.ctx.activateRules();
		if (!table.initialized) {
			table.init(tController.varController.connector);
			// The factory is installed after init; only the connector's path column gets
			// navigation-rule text cells.
			table.templateFactory = new NavRuleTextCellTemplateFactory (table, true) {
				@Override
				protected boolean isNavRuleTextColumn(TreeColumn column) {
					if (column == tController.varController.connector.path) return true;
					return false;
				}
			};
		} else {
			// On later opens the column container and columns are rebuilt, so changes since the
			// last open are shown.
			table.colContainer.initialize();
			table.mgr.refreshColumns(null);
			table.refresh();
		}
		openPopup (parent, new Rectangle ().setLocation(loc), 
				new Rectangle (new Point (), getPreferredSize()));
		ResizeTracker tracker = getResizeTracker();
		// Minimums are only ever lowered, to at most 500 wide and 100 high.
		tracker.minWidth = Math.min (tracker.minWidth, 500);
		tracker.minHeight = Math.min (tracker.minHeight, 100);
		// Listeners are added on each open and removed by close.
		hookRefreshListeners ();
	}

	
	@Override
	public void close() {
		Notifier.removeListener(table.mgr);  // removing the refresh listeners
		super.close();
	}

	
	@Override
	protected void layout() {
		// Width is at least 500, less 10 px on each side; the label sits at (10,10) and the table
		// 7 px below it.
		int width = (bounds.width < 500) ? 500 : bounds.width;
		width -= 20;
		Rectangle rect = new Rectangle (new Point (10, 10), label1.getPreferredSize());
		label1.setBounds(rect);
		rect.y += rect.height + 7;

		Dimension size = table.getPreferredSize(width, -1);
		// With 600x400 bounds, a label 20 high and a table preferring 300x50: width min(max(300,
		// 580), 580) = 580 and height min(max(50, 100), 400 - 37 - 20) = 100.
		size.width = Math.min (Math.max (size.width, width), bounds.width - 20);
		size.height = Math.min (Math.max (size.height, 100), bounds.height - rect.y - 20);
		rect.setSize(size);
		table.setBounds(rect);
		super.layout();
	}
	
	
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		int width = 480;
		Dimension size = label1.getPreferredSize();
		// The table area is at least 480x100; a 150x20 label with a 200x60 table gives width 480 +
		// 20 = 500 and height 20 + 100 + 34 plus the close image.
		Dimension tSize = new Dimension (width, 100).union(table.getPreferredSize());
		size.width = Math.max (size.width, tSize.width);
		size.height += tSize.height;
		size.width += 20;
		size.height += 34 + closeImage.bounds.height;
		return size;
	}
	
	
	private void hookRefreshListeners () {
		Notifier.addListener(new Listener(table.mgr, tController.varController.MODIFIED, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				table.refresh();
				resize();
			}
		});
		Notifier.addListener(new Listener(table.mgr, tController.LINES_CHANGED) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				// A change of lines also needs the columns recomputed before the refresh.
				table.mgr.refreshColumns(null);
				table.refresh();
				resize();
			}
		});
	}
	
	
}
