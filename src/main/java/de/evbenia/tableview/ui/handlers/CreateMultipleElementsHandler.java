/*
 * Opens a shared dialog for creating several new elements, enabled when the focus context offers
 * new-element activities. doCheckFocusElement builds an activity context from the focus cell, or a
 * line context without a line when there is none. It asks the action provider for activities and
 * caches the list. execute hands the cached list to the dialog, taken from the WindowsManager or
 * newly created, and opens it only if it is hidden.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.ui.treetable.control.LineActivityContext;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.tableview.ui.view.control.ActivityContextElement;
import de.evbenia.tableview.ui.view.view.CreateMultipleElementsDialog;

import java.util.List;

/**
 * This is a command that opens a dialog which creates multiple similar
 * elements at a time.
 */
public class CreateMultipleElementsHandler extends DuplicateElementHandler {

  public static final CommandType COMMAND = new CommandType(
      "create multiple elements");

  public List<ActivityContextElement> activities;

  private ActivityContext ctx;

  public CreateMultipleElementsHandler(Object owner) {
    super(owner, COMMAND);
    // The two-argument super constructor leaves deepCopy true, so it is cleared here.
    this.deepCopy = false;
  }

  @Override
  public void execute(ActivityContext ctx) {
    if (this.table != null && this.activities != null) {
      // An empty cached list leaves the dialog unopened.
      if (this.activities.isEmpty()) {
        return;
      }
      WindowsManager windowsMgr = WindowsManager.getDefault();
      CreateMultipleElementsDialog dialog = (CreateMultipleElementsDialog) windowsMgr
          .getWindow(CreateMultipleElementsDialog.KEY);
      if (dialog == null) {
        dialog = new CreateMultipleElementsDialog();
      }
      dialog.setTypes(this.activities, this.table.actionProvider);
      // A dialog already on screen only gets its types replaced.
      if (!dialog.isVisible()) {
        try {
          windowsMgr.openDialog(dialog);
        } catch (CompositeProblemException e) {
          Logger.logError(e);
        }
      }
    }
  }

  @Override
  protected boolean doCheckFocusElement() {
    try {
      // With several cells selected the hook declines, so the caller disables the command.
      if (this.table != null
          && !this.table.selectionManager.areMultipleCellsSelected()) {
        this.ctx = this.table.getFocusCellActivityContext();
        if (this.ctx == null) {
          this.ctx = new LineActivityContext(null, this.table.mgr);
        }
        List<ActivityContextElement> activities = this.table.actionProvider
            .getNewElementActivities(this.ctx);
        if (!activities.isEmpty()) {
          this.activities = activities;
          setEnabled(true);
          return true;
        }
      }
    } catch (NullPointerException e1) {
    }

    // Clearing the cache makes execute do nothing until a later check succeeds.
    this.ctx = null;
    this.activities = null;
    return false;
  }

  @Override
  protected boolean checkForChildren(TreeLine line) {
    return true;
  }
}
