/*
 * Base handler that follows the active TableViewTable and recomputes its enabled state whenever
 * that table's focus cell changes. Each change of active table swaps in a FOCUSCELL_CHANGED
 * listener for the new table, so focus events reach it from one table at a time. Opening a
 * configuration disables it, closing one triggers a recheck, and disposing the tracked table
 * disables it and drops the reference. checkFocusElement disables unless one cell is selected and
 * the subclass hook doCheckFocusElement accepts it. The hook is the one that calls
 * setEnabled(true).
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.tableview.ui.view.view.ModelTreeTableArea;
import de.evbenia.tableview.ui.view.view.TableViewTable;

import java.util.Date;

public class CellFocusListeningHandler extends CommandHandler {

  protected TableViewTable table;

  // listens for focus cell changes of the current table
  private Listener listener;

  public CellFocusListeningHandler(Object owner, CommandType cmd) {
    super(owner, cmd);
    this.sameThread = true;
    hookListeners();
  }

  @Override
  public void execute(ActivityContext ctx) {
    if (this.table != null) {
      Logger.showMessage(new I18NWrapper(
          "focus cell: " + this.table.getSelectionManager()
              .getFocusCell().getText()));
    }
  }

  private void hookListeners() {
    Notifier.addListener(new Listener(this,
        TreeTable.ACTIVE_TABLE_CHANGED, 4) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        // Activations of other table types are ignored, keeping the current table and listener.
        if (event.data instanceof TableViewTable) {
          CellFocusListeningHandler.this.table = (TableViewTable) event.data;
          // The previous table's focus listener is removed before the new one is added.
          if (CellFocusListeningHandler.this.listener != null) {
            Notifier.removeListener(CellFocusListeningHandler.this.listener);
          }
          CellFocusListeningHandler.this.listener = new Listener(
            CellFocusListeningHandler.this,
            CellFocusListeningHandler.this.table
            .getSelectionManager().FOCUSCELL_CHANGED,
            4) {
          @Override
          public void handleEvent(Notifier.Notification event) {
            CellFocusListeningHandler.this.checkFocusElement();
          }
        };
        Notifier.addListener(CellFocusListeningHandler.this.listener);
        // Checks at once so the enabled state fits the new table without waiting for a focus
        // change.
        CellFocusListeningHandler.this.checkFocusElement();
        }
      }
    });

    Notifier.addListener(new Listener(this,
        ModelTreeTableArea.CONFIG_OPENED, 4) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        boolean opened = (Boolean) event.data;
        if (opened) {
          CellFocusListeningHandler.this.setEnabled(false);
        } else {
          CellFocusListeningHandler.this.checkFocusElement();
        }
      }
    });

    Notifier.addListener(new Listener(this,
        TreeTable.TABLE_DISPOSED, 4) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        // Only disposal of the tracked table matters.
        if (CellFocusListeningHandler.this.table == event.data) {
          CellFocusListeningHandler.this.setEnabled(false);
          if (CellFocusListeningHandler.this.listener != null) {
            Notifier.removeListener(CellFocusListeningHandler.this.listener);
          }
          CellFocusListeningHandler.this.table = null;
        }
      }
    });
  }

  /**
   * Time in milliseconds of the last check that the hook accepted.
   */
  private long lastEnabled;

  protected void checkFocusElement() {
    // Within 500 ms of an accepted check, later checks leave the state untouched. After an
    // accepted check at t=1000, a focus change at t=1300 is ignored and one at t=1600 is
    // evaluated.
    if (new Date().getTime() - this.lastEnabled < 500) {
      // ignore checks shortly after the last enabling
      return;
    }
    // The hook runs only when a single cell is selected; when it returns false, this method
    // disables.
    if (this.table != null && this.table.getSelectionManager()
        .isSingleCellSelected()
        && doCheckFocusElement()) {
      this.lastEnabled = new Date().getTime();
    } else {
      setEnabled(false);
    }
  }

  /**
   * Hookup to decide if a command gets activated (needs an appropriate
   * element for this command to work upon).
   *
   * @return If this command is to be enabled (in this case, if a single
   *         cell in a table view is focused).
   */
  protected boolean doCheckFocusElement() {
    // The default hook accepts any single focused cell.
    setEnabled(true);
    return true;
  }

}
