/*
 * Duplicates the focused line's element through the table's action provider, copying deeply unless
 * deepCopy is cleared. doCheckFocusElement requires an editable line that passes checkForChildren
 * and has a path. That path must lead to a to-many or undefined property. The enabled state is
 * then the path's write permission.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.tableview.ui.config.facades.LineFacade;
import de.evbenia.tableview.ui.view.control.LineElement;

public class DuplicateBranchHandler extends CellFocusListeningHandler {

  public static final CommandType COMMAND = new CommandType(
      "duplicate branch");

  /**
   * Passed to duplicateElement; true copies the whole branch, and subclasses clear it.
   */
  protected boolean deepCopy = true;

  public DuplicateBranchHandler(Object owner) {
    super(owner, COMMAND);
  }

  public DuplicateBranchHandler(Object owner, CommandType cmd) {
    super(owner, cmd);
  }

  @Override
  public void execute(ActivityContext ctx) {
    if (this.table != null) {
      this.table.actionProvider.duplicateElement(this.deepCopy);
    }
  }

  @Override
  protected boolean doCheckFocusElement() {
    try {
      // A missing focus cell, line or facade ends in the NullPointerException catch and the check
      // declines.
      TreeLine line = this.table.selectionManager.getFocusCell().line;
      LineFacade lfacade = ((LineElement) line.data).lineFacade;
      if (!lfacade.isEditEnabled() || !checkForChildren(line)) {
        return false;
      }
      IOperand path = lfacade.getCorrectPath();
      if (path == null) {
        return false;
      }
      PropertyDefinition pd = path.getResultingPropDef();
      // A path without a property definition passes; only a single-valued property blocks
      // duplication.
      if (pd != null && !pd.isToMany()) {
        return false;
      }

      // Returns true even when write permission is denied, so the caller's 500 ms suppression also
      // follows a disabled result.
      setEnabled(EditabilityTester.checkPathWritePermission(path));
      return true;
    } catch (NullPointerException e) {
    }
    return false;
  }

  /**
   * By default a branch needs children to be duplicated.
   */
  protected boolean checkForChildren(TreeLine line) {
    return line.hasChildren();
  }
}
