/*
 * Builds the configuration panel shown above a TableViewTable: a lines section, a columns section,
 * their two labels and five icon buttons, each bound to an Activity. setController hands the
 * controller to both sections and registers notification and headline-area listeners, while
 * refresh, close and dispose pass down to the sections and any open popups. Layout stacks the
 * lines label and lines area at the top left, puts the icons in a grid to the right of the lines
 * area, and places the columns label and columns area below. While the configuration is showing,
 * column width changes and column moves made in the table's headline are written back through the
 * configuration.
 */
package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.fonts.Font;
import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.colors.control.ColorController;
import de.evbenia.core.ui.colors.view.ColorDialog;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.menu.view.Icon;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.virtual.VirtualHeadlineArea;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.model.ui.metamodel.view.DescriptionPopupFigure;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.config.facades.LineFacade;
import de.evbenia.tableview.ui.view.view.TableViewTable;

import java.util.List;

/**
 * This is the root figure of the configuration tool area
 *
 *
 */
public class ModelTreeTableConfigurationArea extends Figure implements IImageNames {

	/**
	 * Null until setController is called; the activities and hookListeners read it, so no icon
	 * should be run before a controller is set.
	 */
	private TableDescriptionController controller;
	/**
	 * Set on the first layout pass so label colours and fonts are applied once, not on every
	 * layout.
	 */
	private boolean initialized;
	
	private TableViewTable table;
	private Label lineLabel;
	private Label colLabel;
	private LinesSectionArea linesArea;
	private ColumnsConfigArea columnsArea;
	private Icon desc;
	private Icon vars;
	private Icon updt;
	private Icon color;
	private Icon columnDialog;
	/**
	 * Both popups are created lazily on first use and reset to null by setController, so the next
	 * open builds them against the new controller.
	 */
	private DescriptionPopupFigure descPopup;
	private VariablePopupFigure varsPopup;
	/**
	 * Reassigned on every run of the column rule activity from the windows manager lookup, so it
	 * tracks the dialog registered for the current controller.
	 */
	private ColumnRuleDialog columnRuleDialog;

	/**
	 * Constructor with parent table figure
	 * @param table
	 */
	public ModelTreeTableConfigurationArea(TableViewTable table) {
		this.table = table;
		// addActivities runs here, before any controller is set; the activities only read the
		// controller when they run.
		createContent();
	}


	private void createContent() {
		add(lineLabel = new Label(I18NKeys.linesLabel));
		add(linesArea = new LinesSectionArea());
		add(colLabel = new Label(I18NKeys.columnsLabel));
		add(columnsArea = new ColumnsConfigArea(table));
		add(desc = new Icon());
		add(vars = new Icon());
		add(updt = new Icon());
		add(color = new Icon());
		add(columnDialog = new Icon());
		addActivities();
		opaque = true;
		bgColor = CONFIGAREA_BG;
	}
	

	/**
	 * making sure all popup figures are closed
	 */
	public void close () {
		linesArea.close();
		if (descPopup != null) descPopup.close();
		if (varsPopup != null) varsPopup.close();
		// The rule dialog is closed only when it is visible, so a hidden, registered dialog is
		// left as it is.
		if (columnRuleDialog != null && columnRuleDialog.isVisible()) columnRuleDialog.close();
		columnsArea.close();
		// The colour dialog is found by its global key, so any open colour dialog is closed, not
		// only one opened from this area.
		ColorDialog dialog = (ColorDialog) WindowsManager.getDefault().getWindow(ColorDialog.KEY);
		if (dialog != null) WindowsManager.getDefault().closeShell(dialog);
	}
	
	
	/**
	 * @return true if the configuration is showing, i.e. the table's actions are disabled
	 */
	public boolean isConfigShowing () {
		return !table.actionsEnabled;
	}

	
	/**
	 * provides the view with the connected controller
	 *  to query referenced data
	 *  
	 * @param controller
	 */
	public void setController(TableDescriptionController controller) {
		// Reference comparison: passing the current controller again does nothing, so listeners
		// are not registered a second time.
		if (this.controller != controller) {
			this.controller = controller;
			descPopup = null;
			varsPopup = null;
			linesArea.setController(controller);
			columnsArea.setController(controller);
			// The Notifier listeners are owned by this figure, so dispose can remove them in one
			// call.
			hookListeners();
		}
	}


	/**
	 * refreshes content according to connected controller's state
	 */
	public void refresh() {
		linesArea.refresh();
		columnsArea.refresh();
	}
	
	
	@Override
	protected void layout() {
		if (!initialized) {
			initialized = true;
			lineLabel.fgColor = CONFIGAREA_LABEL_FG;
			colLabel.fgColor = CONFIGAREA_LABEL_FG;
			Font font = FontManager.getFont(1.1, 1);
			lineLabel.setFont(font);
			colLabel.setFont(font);
		}
		// With empty bounds nothing is placed; children keep their previous bounds.
		if (!bounds.isEmpty()) {
			Rectangle rBnds = new Rectangle (new Point (10, 3), lineLabel.getPreferredSize());
			lineLabel.setBounds(rBnds);
			Dimension size = bounds.getSize();
			// Width left for the lines area is the full width minus 10 left margin, 10 gap, two
			// icons, 3 px between them and 10 right margin; with 16 px icons and 400 px bounds,
			// 400 - (30 + 32 + 3) = 335.
			size.width -= 30 + 2 * CONFIGAREA_ICON_SIZE.width + 3;
			size.height = linesArea.getPreferredSize().height;
			Rectangle lBnds = new Rectangle (new Point (10, rBnds.bottom() + 3), size);
			linesArea.setBounds(lBnds);
			// Icons start 10 px right of the lines area at y 6; vars sits one icon plus 3 px to
			// the right of desc. The later calls use translate on loc instead of getTranslated, so
			// each one builds on the previous step: updt goes below desc, color below vars, and
			// columnDialog below color.
			Point loc = new Point (lBnds.right() + 10, 6);
			desc.setBounds(loc, CONFIGAREA_ICON_SIZE);
			vars.setBounds(loc.getTranslated(CONFIGAREA_ICON_SIZE.width + 3, 0), CONFIGAREA_ICON_SIZE);
			updt.setBounds(loc.translate (0, CONFIGAREA_ICON_SIZE.height + 3), CONFIGAREA_ICON_SIZE);
			color.setBounds(loc.translate (CONFIGAREA_ICON_SIZE.width + 3, 0), CONFIGAREA_ICON_SIZE);
			columnDialog.setBounds(loc.translate (0, CONFIGAREA_ICON_SIZE.height + 3), CONFIGAREA_ICON_SIZE);
			Rectangle cBnds = new Rectangle (10, lBnds.bottom() + 3, colLabel.getPreferredSize());
			colLabel.setBounds(cBnds);
			// The columns area is sized to the table's headline area width rather than this
			// figure's width.
			cBnds = new Rectangle (10, cBnds.bottom() + 3, table.headlineArea.bounds.width, 
					columnsArea.getPreferredHeight());
			columnsArea.setBounds(cBnds);
		}
	}
	
	/**
	 * Calculates the preferred height as the height of two label and their corresponding areas
	 * 
	 * @param wHint preferred width; if negative, the current width is used
	 * @param hHint Needed for conformity with parent method, value will not be used
	 * @return preferred size of figure
	 */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		// Height repeats the vertical steps of layout: each 3 is a gap, including the 3 px top
		// offset of the lines label; with labels of 20, a lines area of 100 and a columns area of
		// 80 this gives 12 + 20 + 100 + 20 + 80 = 232.
		return new Dimension (wHint >= 0 ? wHint : bounds.width, 						// width
				3 + lineLabel.getPreferredSize().height + 3 + linesArea.getPreferredSize().height + 3 +		// lines area part
				colLabel.getPreferredSize().height + 3 + columnsArea.getPreferredHeight());		// columns area part
	}
	

	private void hookListeners() {
		Notifier.addListener(new Listener(this, controller.DESC_MODIFIED, 4) {
			public void handleEvent(Notifier.Notification event) {
				// The description popup is refreshed only if it has been created.
				if (descPopup != null) descPopup.refresh();
			}
		});
		Notifier.addListener(new Listener(this, controller.LINE_COLOR_CHANGED, 1) {
			public void handleEvent(Notifier.Notification event) {
				// A changed line colour only needs the columns area revalidated, not fully
				// refreshed.
				columnsArea.revalidateLocal();
			}
		});
		table.headlineArea.refreshListeners.add(new VirtualHeadlineArea.IRefreshListener() {
			@Override
			public void refresh() {
				ModelTreeTableConfigurationArea.this.columnsArea.refresh();
			}
		});
		table.headlineArea.editListeners.add(new VirtualHeadlineArea.IEditListener() {
			@Override
			public void columnWidthChanged(TreeColumn tc) {
				// Edits are written back only while the table's actions are disabled; the column
				// data is expected to be a HeadlineFacade, and the cast fails otherwise.
				if (isConfigShowing()) {
					HeadlineFacade hl = (HeadlineFacade) tc.getData();
					hl.changeColumnWidth(tc.getCellWidth());
				}
			}
			@Override
			public void columnMoved(List<TreeColumn> oldSequence) {
				// The connector gets the current column list together with the sequence before the
				// move.
				if (isConfigShowing()) table.connector.columnMoved1(table.mgr.columns, oldSequence);
			}
		});
	}
	
	
	private void addActivities() {
		Activity activity = new Activity(I18NKeys.openDescription) {
			@Override
			public void run() {
				if (descPopup == null) {
					descPopup = new DescriptionPopupFigure(controller);
				}
				// The description popup is anchored to the desc icon's bounds, while the variables
				// popup below only gets the icon's location.
				descPopup.startEditing(ModelTreeTableConfigurationArea.this, desc.bounds);
			}
		};
		activity.image = "information-bubble_sm";
		desc.refresh(activity);
		activity = new Activity(I18NKeys.openVariable) {
			@Override
			public void run() {
				if (varsPopup == null) varsPopup = new VariablePopupFigure(controller);
				varsPopup.startEditing(ModelTreeTableConfigurationArea.this, vars.bounds.getLocation());
			}
		};
		activity.image = "line_variables_sm";
		vars.refresh(activity);
		activity = new Activity(I18NKeys.updateColumnTypes) {
			@Override
			public void run() {
				// Ends any edit in progress in the lines area before the column containers are
				// updated.
				linesArea.finishEditing();
				controller.updateColumnContainers();
			}
		};
		activity.image = "update";
		updt.refresh(activity);
		activity = new Activity(I18NKeys.lineColor) {
			@Override
			public void run() {
				List<LineFacade> selected = linesArea.getSelectedLines();
				if (!selected.isEmpty()) {
					// One-shot listener: it removes itself on the first colour-dialog CLOSED
					// notification and applies event.data as RGB to the lines selected at that
					// moment, which may differ from the selection when the dialog was opened. Its
					// owner is the activity, so removeListener(this) in dispose does not remove
					// it.
					Notifier.addListener(new Listener(this, ColorController.CLOSED, 2) {
						public void handleEvent(Notifier.Notification event) {
							Notifier.removeListener(this);
							for (LineFacade facade: linesArea.getSelectedLines()) facade.setColor((RGB)event.data);
						}
					});
					// The dialog starts with the background colour of the first selected line.
					ColorDialog.open(selected.get(0).getBGColor());
				} else {
					Logger.showMessage(I18NKeys.selectALine);
				}
			}
		};
		activity.image = "bg_color";
		color.refresh(activity);

		activity = new Activity(I18NKeys.openColumnRuleDialog) {
			public void run() {
				WindowsManager windowsMgr = WindowsManager.getDefault();
				// The dialog is looked up under a key derived from the controller, so a dialog
				// already registered for it is reused.
				columnRuleDialog = (ColumnRuleDialog) windowsMgr.getWindow(ColumnRuleDialog.getKeyFor(controller));
				if (columnRuleDialog == null) {
					columnRuleDialog = new ColumnRuleDialog(controller) {
						@Override
						protected void aboutToClose() {
							// Clears the toggle state of the icon however the dialog gets closed,
							// keeping the icon in step with the dialog.
							columnDialog.activity.setSelectionState(false);
							super.aboutToClose();
						}						
					};
				} else if (columnRuleDialog.isVisible()) {
					columnRuleDialog.close();
					return;
				}
				// A failure to open is logged and not passed on to the caller.
				try {
					windowsMgr.openDialog(columnRuleDialog);
				} catch (CompositeProblemException e) {
					Logger.logError(e);
				}
			}
		};
		activity.image = "flip-columns";
		activity.toggle = true;
		columnDialog.refresh(activity);
	}
	
	
	@Override
	public void dispose() {
		// Closes the sections and popups first, then drops the Notifier listeners owned by this
		// figure, then disposes the lines area.
		close();
		Notifier.removeListener(this);
		linesArea.dispose();
	}
	
}
