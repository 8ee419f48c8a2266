/*
 * Adapts the virtual tree table to the model data connector, its controllers and the view filter
 * controller. The constructor sets the element line comparator and registers a cell color handler,
 * which dispose unregisters and disposes again. hookListeners subscribes to line, column and
 * filter events reached through connector, so connector must be assigned before listeners are
 * hooked. Element selection is deferred: registerElementsToSelect stores elements in toSelect, and
 * a task resolves them to lines right away and again after each lines refresh. Column order,
 * widths and the fixed column are written back to the facades on request.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.filter.control.ViewFilterController;
import de.evbenia.tableview.ui.handlers.CellColorHandler;
import de.evbenia.tableview.ui.view.control.ElementLineComparator;
import de.evbenia.tableview.ui.view.control.ModelDataConnector;
import de.evbenia.tableview.ui.view.control.ModelTreeTableViewActionController;

import java.util.ArrayList;
import java.util.List;

/**
 * Table view.
 */
public class TableViewTable extends VirtualTreeTable {

  private FixColumnSeparator fixColumnSeparator;

  public ModelDataConnector connector;

  public ModelTreeTableViewActionController actionProvider;

  private CommandHandler colorHandler;

  /**
   * Default constructor.
   * <br>
   * Sets the line comparator and registers the cell color handler.
   */
  public TableViewTable() {
    mgr.sortHandler.comp = new ElementLineComparator();

    // The handler is kept in a field so that dispose can remove and dispose exactly this instance.
    CommandDistributor.addHandler(colorHandler = new CellColorHandler(this));
  }

  public ViewFilterController getFilterController() {
    return connector.viewFilterController;
  }

  @Override
  protected void createContent() {
    super.createContent();
    add(fixColumnSeparator = new FixColumnSeparator(this));
  }

  @Override
  public void dispose() {
    super.dispose();
    CommandDistributor.removeHandler(colorHandler);
    colorHandler.dispose();
  }

  @Override
  protected void layout() {
    super.layout();

    // The separator is centred on the scaled end of the fixed columns. For example, a fixed width
    // of 200 at scale 1.5 gives x=300, and a separator 6 wide starts at 297. When x is 0 the
    // separator stays at 0 instead of moving to a negative offset.
    int x = (int) Math.round(headlineArea.getFixedWidth() * getScale());
    Dimension fSize = fixColumnSeparator.getPreferredSize();
    fSize.height = bounds.height;
    fixColumnSeparator.setBounds(x == 0 ? 0 : x - fSize.width / 2, 0, fSize);
    fixColumnSeparator.invalidate();
  }

  @Override
  protected void hookListeners() {
    super.hookListeners();

    // set focus to the registered elements after the lines were refreshed
    Notifier.addListener(new Listener(mgr, mgr.LINES_REFRESHED, 4) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        // Once lines are refreshed, pending elements in toSelect may now have lines, so focusing
        // is tried again.
        setFocusToNewElement();
      }
    });

    Notifier.addListener(new Listener(mgr, getFilterController().FILTER_CHANGED) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        setActiveTable();

        // The headline area is invalidated so each headline layout reads the new filter state and
        // updates its filter image.
        headlineArea.invalidateTree();
        revalidateAndPaint();
      }
    });

    // listen to line management and refresh
    Notifier.addListener(new Listener(mgr, connector.controller.LINES_CHANGED, 1) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        mgr.refreshHandler.doRefreshLines(false);
      }
    });

    Notifier.addListener(new Listener(mgr, connector.controller.LINE_EDIT_CHANGED) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        // The full refresh runs only when the controller holds exactly one line facade.
        if (connector.controller.getLineFacades().length == 1) {
          refresh();
        }
      }
    });

    Notifier.addListener(new Listener(mgr, connector.controller.LINE_COLOR_CHANGED) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        rowArea.refresh(true, false);
      }
    });

    // rebuild templates
    Notifier.addListener(new Listener(this, connector.controller.COLUMN_RULE_CHANGED, 4) {
      @Override
      public void handleEvent(Notifier.Notification event) {

        ColumnFacade col = (ColumnFacade) event.data;
        // Resetting isTemplateChange consumes the flag, so each template change requests a single
        // rebuild of the row templates.
        if (col != null && col.isTemplateChange) {
          rowArea.needsRebuildTemplates = true;
          col.isTemplateChange = false;
        }
      }
    });

  }

  @Override
  public void setMenuProvider(IActivityProvider provider) {
    // The provider must be a ModelTreeTableViewActionController, because the cast otherwise throws
    // a ClassCastException before the base class receives it.
    actionProvider = (ModelTreeTableViewActionController) provider;
    super.setMenuProvider(provider);
  }

  /**
   * Clear all column filter.
   */
  public void clearAllFilters() {
    getFilterController().clearAllFilters();
  }

  /**
   * Returns the event that indicates that the table is available.
   */
  @Override
  public EventType getEnablementEvent() {
    return ModelTreeTableArea.CONFIG_OPENED;
  }

  // ELEMENT SELECTION

  /**
   * Elements to select next.
   */
  public List<EvaluationResultSegment> toSelect = new ArrayList<>();

  private long[] lastRefresh = { System.currentTimeMillis() };

  /**
   * Registers the given elements in {@link #toSelect} and sets the focus to them.
   * @param elements elements to select
   */
  public void registerElementsToSelect(List<EvaluationResultSegment> elements) {

    // The list is locked because the focus task reads and clears it on the ExecutionEngine.
    synchronized (toSelect) {
      toSelect.clear();
      toSelect.addAll(elements);

      setFocusToNewElement();
    }
  }

  private void setFocusToNewElement() {

    // With nothing pending, no task is scheduled.
    if (!toSelect.isEmpty()) {
      ExecutionEngine.execute(new Task() {

        @Override
        public void execute() {

          List<TreeLine> lines = new ArrayList<>();

          synchronized (toSelect) {

            // use the lines of the element or of its closest parent that has lines
            for (EvaluationResultSegment element : toSelect) {
              // Walks up the parents until one has lines. Elements with no line on themselves or
              // on any ancestor add nothing.
              for (EvaluationResultSegment test = element; test != null; test = test.getParent()) {

                List<TreeLine> found = mgr.findLines(test);
                if (!found.isEmpty()) {
                  lines.addAll(found);
                  break;
                }
              }
            }

            // Clearing inside the lock means each registered element is focused at most once, even
            // if a refresh starts this method again.
            toSelect.clear();
          }

          // The focus is left unchanged when no lines were found.
          if (!lines.isEmpty()) {
            selectionManager.setFocus(lines);
          }
        }
      });
    }

    lastRefresh[0] = System.currentTimeMillis();
  }

  /**
   * Do column changes.
   * <br>
   * Applies the column sequence, the column widths and the fixed column to the facades.
   * @see ModelDataConnector
   */
  public void applyPositionChangesToFacades() {

    // The column sequence is applied before the widths and the fixed column.
    connector.columnMoved2(mgr.columns, connector.getCurrentColumnSequence());

    HeadlineFacade fixHL = null;
    for (TreeColumn tc : mgr.columns) {
      HeadlineFacade hl = (HeadlineFacade) tc.getData();
      // A width change is only issued when the column's fixed width differs from the facade.
      if (hl.width != tc.getFixWidth()) {
        hl.changeColumnWidth(tc.getFixWidth());
      }

      // When several columns are fixed, the last one in column order wins. When none is fixed,
      // null is passed to columnFixChanged.
      if (tc.fix) {
        fixHL = hl;
      }
    }

    connector.controller.columnFixChanged(fixHL);
  }
}
