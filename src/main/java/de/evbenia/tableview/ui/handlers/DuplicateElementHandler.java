/*
 * Variant that copies only the focused element. It drops the need for child lines, and its
 * one-argument constructor switches to a shallow copy.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.commands.CommandType;
import de.evbenia.core.ui.treetable.control.TreeLine;

public class DuplicateElementHandler extends DuplicateBranchHandler {

  public static final CommandType COMMAND = new CommandType(
      "duplicate element");

  public DuplicateElementHandler(Object owner) {
    super(owner, COMMAND);
    // Only this constructor clears deepCopy; the two-argument one leaves it true.
    this.deepCopy = false;
  }

  public DuplicateElementHandler(Object owner, CommandType cmd) {
    super(owner, cmd);
  }

  @Override
  protected boolean checkForChildren(TreeLine line) {
    return true;
  }
}
