/*
 * Builds a tab view that hosts one ModelTreeTableArea and keeps the window's status line, with its
 * statistics, zoom and find figures, in step with it. The constructor adds the area and registers
 * its Notifier listeners straight away. Only a later call to initialize supplies the connector,
 * hooks a listener on the table connector's controller, and starts filling or refreshing the table
 * as an ExecutionEngine task. Most behaviour is handed to the area; the view itself mainly reacts
 * to events. The scaleChanging flag is shared by the two zoom listeners so that updating one side
 * from the other does not echo back.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.explorer.IViewExplorerEvents;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.find.FindDialog;
import de.evbenia.core.ui.find.FindHandler;
import de.evbenia.core.ui.find.IFindController;
import de.evbenia.core.ui.tabbedviews.view.AbstractViewArea;
import de.evbenia.core.ui.tabbedviews.view.IViewTabWindow;
import de.evbenia.core.ui.tabbedviews.view.ViewTab;
import de.evbenia.core.ui.tabbedviews.view.ViewTabPane;
import de.evbenia.core.ui.treetable.control.TablePrinter;
import de.evbenia.core.ui.treetable.control.TableStatistics;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.FindFigure;
import de.evbenia.core.ui.workbench.view.RootPane;
import de.evbenia.core.ui.workbench.view.StatisticsFigure;
import de.evbenia.core.ui.workbench.view.StatuslineArea;
import de.evbenia.core.ui.workbench.view.ZoomFigure;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.persistence.repository.IDataLoader;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.view.control.ModelDataConnector;

/**
 * This class is responsible for building the basic ui for a model table view.
 * 
 * @see ViewTab
 * @see ModelTreeTableArea
 */
public class ModelTreeTableView extends AbstractViewArea {
	
	/** The main view area. */
	public ModelTreeTableArea area;
	
	/**
	 * A zoom widget that shows and allows to adjust the current 
	 * zoom level.
	 */
	private ZoomFigure zoom = new ZoomFigure();
	
	/**
	 * Shows statistics about currently displayed table lines and
	 * the selected element, if any.
	 */
	private StatisticsFigure stat = new StatisticsFigure();
	
	/**
	 * A tool for controlling the find actions.
	 * 
	 * @see FindHandler
	 */
	private FindFigure find = new FindFigure();
	
	/** The current table definition and config data. */
	public ModelDataConnector connector;
	
	/**
	 * Prints the table or this view area.
	 */
	private TablePrinter tablePrinter;
	
	/**
	 * Informs on table rows changes and updates statistics widget.
	 */
	private Listener linesChangedListener;
	
	/**
	 * Mutex of sorts ...
	 */
	private boolean scaleChanging;
	
	/**
	 * Creates a new completely initialized instance of this class.
	 */
	public ModelTreeTableView() {
		super();
		// createContent runs inside the constructor, so the listeners exist before any connector
		// is set; handlers that reach through area.connector rely on null checks or
		// NullPointerException catches until initialize has run.
		createContent();
	}
	
	/**
	 * Creates and prepares the figures.
	 */
	private void createContent() {
		add(area = new ModelTreeTableArea());
		area.addContent();
		hookListeners();
	}
	
	/**
	 * Applies definition and configuration data.
	 * Prepares content for proper display.
	 * 
	 * @param connector the table definition and config data
	 */
	public void initialize(final ModelDataConnector connector) {
		this.connector = connector;
		// The boolean from area.initialize picks the task's work: true builds the table from
		// scratch, false only refreshes it.
		final boolean init = area.initialize(connector);
		// The table's find controller is only available once the area has been initialized, so the
		// find figure is wired here and not in the constructor.
		find.controller = area.table.findController;
		// hookListeners2 reads area.table.connector.controller, so it must come after
		// area.initialize.
		hookListeners2();
		// The table build or refresh runs as a separate task, so initialize does not fill the
		// table inline.
		ExecutionEngine.execute(new Task() {
			public void execute() {
				if (init)
					area.initializeTable();
				else area.refresh();
			}
		});
	}
	
	public void setConfigEnabled(boolean enabled) {
		area.configEnabled = enabled;
	}
	
	public void refreshLabels() {
		// The statistics text is recomputed before the inherited label refresh runs.
		updateStatistics();
		super.refreshLabels();
	}
	
	/**
	 * Lays out the single table.
	 */
	protected void layout() {
		area.setSize(bounds.getSize());
	}
	
	public Dimension getPreferredSize(int wHint, int hHint) {
		return area.getPreferredSize(wHint, hHint);
	}
	
	public II18nMsg getTitle() {
		// Requires initialize to have been called, because connector is only assigned there.
		return new I18NWrapper(connector.getViewTitle());
	}
	
	public Object getViewKey() {
		return connector.getViewKey();
	}
	
	public boolean accepts(Object content) {
		return content instanceof IViewDescription;
	}
	
	public void activated() {
		super.activated();
		area.activated();
	}
	
	public boolean showsElement(Object element) {
		// Only TypeDefinition arguments are passed to the area; any other object gives false.
		if (element instanceof TypeDefinition) {
			return area.showsElement((TypeDefinition) element);
		}
		else return false;
	}
	
	public boolean showElement(Object element) {
		if (element instanceof TypedElement) {
			return area.showElement((TypedElement) element);
		}
		else return false;
	}
	
	public boolean canClose() {
		return area.canClose();
	}
	
	public void closed() {
		super.closed();
		// The area is closed after the inherited close handling. Clearing the status line swallows
		// NullPointerException, so a view with no root pane or window still closes quietly.
		area.close();
		try {
			((IViewTabWindow) getRootPane().window).getStatuslineArea().clear();
		} catch (final NullPointerException e) {/* nop */}
	}
	
	public boolean initiatePrintRequest() {
		return false;
	}
	
	public void startPrinting() {
		tablePrinter.startPrinting();
	}
	
	/**
	 * Accepts changes within and updates titel, statusline, etc.
	 */
	private void hookListeners() {
		Notifier.addListener(new Listener(this, IViewExplorerEvents.MODIFIED) {
			public void handleEvent(Notifier.Notification event) {
				// The tab is retitled only when the event carries the very same description object
				// (identity comparison), not merely an equal one.
				if (tab != null && area.connector.controller.desc == event.data)
					tab.titleChanged();
			}
		});
		
		Notifier.addListener(new Listener(this, IViewExplorerEvents.UPDATED) {
			public void handleEvent(Notifier.Notification event) {
				if (event.data instanceof TableDescription) {
					try {
						// A matching ID replaces the stored description with the updated instance.
						// If the configuration is showing, the user is told another user changed
						// it; a null connector, controller or description is skipped by the catch.
						if (area.connector.controller.desc.getID() == ((TableDescription )event.data).id) {
							area.connector.controller.desc = (TableDescription) event.data;
							if (area.isShowingConfig()) {
								Logger.showMessage(new I18NMessage(I18NKeys.otherUserChanged, new Object[] {area.connector.controller.desc.getName()}));
							}
						}
					} catch (final NullPointerException e) {/* nop */}
				}
			}
		});
		
		Notifier.addListener(new Listener(this, area.table.mgr.LINES_AND_CELLS_REFRESHED, 2) {
			public void handleEvent(Notifier.Notification notification) {
				// linesChangedListener is created with a delay of 500L; after a lines-and-cells
				// refresh its delay is cut to 100 so the statistics update sooner.
				linesChangedListener.delay = 100;
			}});
		
		Notifier.addListener(new Listener(this, IDataLoader.ALL_DATA_LOADED) {
			public void handleEvent(Notifier.Notification event) {
				area.refresh();
			}
		});
		
		Notifier.addListener(new Listener(this, area.table.SCALE_CHANGED, 4) {
			public void handleEvent(Notifier.Notification event) {
				// The table scale is copied to the zoom widget as a percentage, e.g. 1.25 becomes
				// 125. scaleChanging stops the zoom's VALUE_CHANGED listener from pushing the
				// value back into the table.
				if (!scaleChanging && tab.isActive()) {
					scaleChanging = true;
					zoom.setScale((int) (area.table.getScale() * 100));
					scaleChanging = false;
				}
			}
		});
		
		Notifier.addListener(new Listener(this, zoom.zoom.VALUE_CHANGED, 4, 0L) {
			public void handleEvent(Notifier.Notification notification) {
				if (!scaleChanging && tab.isActiveWindowTab()) {
					scaleChanging = true;
					// Outside configuration mode the zoom percentage becomes the table scale, e.g.
					// 150 gives 1.5. While the configuration is showing, the widget is reset to
					// the table's current scale, so zooming has no effect.
					if (!area.isShowingConfig())
						area.table.setScale(zoom.getIntegerScale() / 100.0);
					else zoom.setScale((int) (area.table.getScale() * 100));
					scaleChanging = false;
				}
			}
		});
		
		Notifier.addListener(new Listener(this, area.table.mgr.REFRESHING, 4) {
			public void handleEvent(Notifier.Notification event) {
				updateStatistics();
			}
		});
		
		// The listener is kept in a field so the LINES_AND_CELLS_REFRESHED handler can change its
		// delay.
		Notifier.addListener(linesChangedListener = new Listener(this, area.table.mgr.STATISTICS_CHANGED, 0, 500L) {
			public void handleEvent(Notifier.Notification notification) {
				updateStatistics();
			}
		});
		
		Notifier.addListener(new Listener(this, ViewTabPane.ACTIVE_TAB_CHANGED, 4) {
			public void handleEvent(Notifier.Notification event) {
				try {
					final RootPane root = getRootPane();
					if (root != null) {
						final StatuslineArea statusline = ((IViewTabWindow) root.window).getStatuslineArea();
						// When this tab becomes active, its statistics and zoom figures, plus the
						// find figure if find is active for this table, are put in the status
						// line. When another tab in the same window becomes active, all three are
						// removed.
						if (event.data == tab) {
							statusline.setEntry(stat);
							statusline.setEntry(zoom);
							if (FindHandler.getDefault().isActive(area.table)) {
								statusline.setEntry(find);
							}
						} else {
							if (((ViewTab) event.data).getRootPane().window == tab.getRootPane().window) {
								statusline.closeEntry(stat);
								statusline.closeEntry(zoom);
								statusline.closeEntry(find);
							}
						}
					}
				} catch (final NullPointerException e) {/* nop */}
			}
		});
		
		Notifier.addListener(new Listener(this, IFindController.FIND_MSG_STATE_CHANGED) {
			public void handleEvent(Notifier.Notification notification) {
				// The find figure is shown and refreshed only while this tab is the active tab of
				// its window.
				if (find != null && tab != null && tab.isActiveWindowTab()) {
					((IViewTabWindow) getRootPane().window).getStatuslineArea().setEntry(find);
					find.stateChanged();
				}
			}
		});
		
		Notifier.addListener(new Listener(this, WindowsManager.CLOSED) {
			public void handleEvent(Notifier.Notification event) {
				// Closing a FindDialog removes the find figure; a missing root pane or window is
				// ignored.
				if (event.data instanceof FindDialog) {
					try {
						((IViewTabWindow) getRootPane().window).getStatuslineArea().closeEntry(find);
					} catch (final NullPointerException e) {/* nop */}
				}
			}
		});
	}	
	
	/**
	 * Accepts changes when config is initialized.
	 */
	private void hookListeners2() {
		Notifier.addListener(new Listener(this, area.table.connector.controller.SUBVIEW_CLOSED, 4) {
			public void handleEvent(Notifier.Notification event) {
				// When a subview of the controller closes, this view runs its activation again so
				// the area is re-activated.
				ModelTreeTableView.this.activated();
			}
		});
	}
	
	/**
	 * Sets statistics data to the statusline area.
	 */
	private void updateStatistics() {
		if (area.table.mgr.refreshHandler.isRefreshing()) {
			// During a refresh the text is "refreshing" if the refresh handler was already
			// initialized, otherwise "loading".
			stat.setText(I18NMessages.getMessage(area.table.mgr.refreshHandler.isInitialized() ? I18NKeys.refreshing : I18NKeys.loading));
		} else {
			final TableStatistics statistics = area.table.mgr.statistics;
			String element = ""; //$NON-NLS-1$
			// Only with exactly one selected line is " -- " plus the focused element's typed
			// element appended. If any link in that chain is null, the suffix stays empty.
			if (statistics.selectedLines == 1) {
				try {
					element = " -- " + ((EvaluationResultSegment) area.table.selectionManager.getFocusElement()).getTypedElement().toString(); //$NON-NLS-1$
				} catch (final NullPointerException e) {/* nop */}
			}
			// Total, visible and selected line counts and the element suffix fill the statusText
			// message, e.g. 200, 50, 1 and " -- X".
			stat.setText(I18NMessages.getMessage(I18NKeys.statusText, new Object[] {Integer.valueOf(statistics.totalLines), Integer.valueOf(statistics.visibleLines), Integer.valueOf(statistics.selectedLines), element}));
		}
	}
}
