/*
 * Lets the user give selected table cells their own background color, keeps those colors in a
 * per-view file and puts them back when the table's lines are refreshed. execute applies or clears
 * a color on the selected cells, updates the cells set and rewrites the whole file through
 * saveColors. A LINES_REFRESHED listener reads the file back and resolves each stored element path
 * through the model kernel manager. It then matches each path against each line's parent chain to
 * find the cell to recolor. Other listeners feed the color dialog and switch the handler's enabled
 * state on active-table and configuration changes.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.colors.control.SetColorHandler;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.utils.MapOfLists;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.persistence.entities.Resource;
import de.evbenia.persistence.policies.InstallDirStructurePolicy;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.view.control.LineElement;
import de.evbenia.tableview.ui.view.view.ModelTreeTableArea;
import de.evbenia.tableview.ui.view.view.TableViewTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CellColorHandler extends CommandHandler {

  /**
   * Every cell that currently carries an individual color; saveColors writes exactly this set, so
   * a cell missing here loses its color on the next load.
   */
  private final Set<TreeCell> cells = new HashSet<TreeCell>();

  // This ctrl assumes that all these colored cells
  // are saved on disk; there is no extra undo/redo list.

  private final TableViewTable table;

  /**
   * True while execute is inside its synchronized block; read outside the lock to detect an
   * overlapping call.
   */
  private boolean isUpdating;

  /**
   * Set by an overlapping call; the running call then skips saving and revalidation and leaves
   * both to the later call, which resets the flag and saves the full set.
   */
  private boolean startOver;

  /**
   * Listeners are hooked once here and stay registered for the handler's lifetime.
   */
  public CellColorHandler(TableViewTable table) {
    super(table, SetColorHandler.COMMAND2, true);
    this.table = table;
    hookListeners();
  }

  @Override
  public void execute(ActivityContext ctx) {
    // Does nothing unless the table allows actions and is on screen.
    if (this.table.actionsEnabled && this.table.isShowing()) {

      if (this.isUpdating) {
        // an execution is already running; mark the overlap
        this.startOver = true;
      }

      synchronized (this) {
        this.isUpdating = true;
        this.startOver = false;

        // A non-null RGB colors the selected cells; null reverts them.
        RGB rgb = (RGB) ctx.primaryElement;
        List<TreeCell> list = this.table.selectionManager
            .getAllSelectedCells();
        for (TreeCell cell : list) {
          if (rgb != null) {
            this.cells.add(cell);
            cell.bgColor = rgb;
            cell.isIndividual = true;
          } else {
            this.cells.remove(cell);
            // Reverting uses the background color of the cell's line, so the cell matches its row
            // again.
            cell.bgColor = ((LineElement) cell.line.data).lineFacade
                .getBGColor();
            cell.isIndividual = false;
          }
        }
        // An empty selection changes nothing, so nothing is written.
        if (!list.isEmpty() && !this.startOver) {
          // With two or more cells the selection is cleared; a single selected cell stays
          // selected.
          if (list.size() >= 2) {
            this.table.selectionManager.unselectAll();
          }

          // Always rewrites every stored color, not just the changed cells.
          saveColors();
          this.table.rowArea.revalidateLocal();
        }
        this.isUpdating = false;
      }
    }
  }

  /**
   * Per cell the entry is a byte path length n, then n pairs of type-id byte and pk int, then the
   * column-id byte and three color bytes; a path of two elements takes 1+2*5+1+3 = 15 bytes.
   */
  private void saveColors() {
    DataOutputStream out = null;
    try {
      Resource file = getColorFile();
      // With no colored cells left the file is deleted, so the next load finds nothing to apply.
      if (!this.cells.isEmpty()) {
        file.mkdirs();
        out = new DataOutputStream(file.getOutputStream());
        for (TreeCell cell : this.cells) {
          EvaluationResultSegment element = (EvaluationResultSegment) cell.line.data
              .getData();
          // Cells whose line carries no segment are not stored.
          if (element == null) {
            continue;
          }
          List<TypedElement> segments = element.getParentCascade();
          // writeByte keeps only the low 8 bits of each value written this way; readByte maps them
          // back to 0..255.
          out.writeByte(segments.size());
          for (TypedElement te : segments) {
            out.writeByte(te.getType().id);
            out.writeInt(te.pk);
          }
          out.writeByte(((HeadlineFacade) cell.getColumn().getData()).id);
          out.writeByte(cell.bgColor.red);
          out.writeByte(cell.bgColor.green);
          out.writeByte(cell.bgColor.blue);
        }
      } else {
        file.delete();
      }
    } catch (Exception e) {
      Logger.logInternalError(this, "cell colors could not be written", e);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
        }
      }
    }
  }

  private void hookListeners() {
    Notifier.addListener(new Listener(this.table.mgr,
        this.table.mgr.LINES_REFRESHED) {

      // Reading ends only by exception: EOFException falls through to applying the colors, and any
      // other exception returns without applying. The return below is reached only when no file
      // exists.
      @Override
      public void handleEvent(Notifier.Notification event) {
        DataInputStream in = null;
        MapOfLists<TypedElement, CellColorElement> elements = new MapOfLists<TypedElement, CellColorElement>();
        try {
          ModelKernelManager mgr = table.connector.viewCtx.validationCtx
              .getModelKernelManager();
          Resource file = getColorFile();
          if (file.exists()) {
            // read entries until the end of the file is reached
            in = new DataInputStream(file.getInputStream());
            while (true) {
              CellColorElement cce = new CellColorElement();
              int count = readByte(in);
              for (int i = 0; i < count; i++) {
                int typeIndex = readByte(in);
                int pk = in.readInt();
                // An unknown type or pk is skipped, but its bytes are already consumed, so the
                // stream stays aligned on the next entry.
                TypeManager tm = mgr.getTypeManager(typeIndex);
                if (tm == null) {
                  continue;
                }
                TypedElement te = tm.getElement(pk);
                if (te == null) {
                  continue;
                }
                cce.path.add(te);
              }
              cce.colId = readByte(in);
              cce.rgb = new RGB(readByte(in), readByte(in), readByte(in));
              // an entry of a type or element deleted since is read past and skipped
              if (cce.path.size() == count) {
                elements.addElement(cce.path.get(0), cce);
              }
            }
          }
          return;
        } catch (EOFException e) {

        } catch (Exception e) {
          return;
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (IOException e) {
            }
          }
        }

        // All lines are walked, and the walk stops early once every loaded entry has been applied.
        for (TreeLine line = table.mgr
            .getFirstLineFromAll(); line != null; line = line
            .getSuccessor(2)) {
          // Lines without a context or element cannot match and are skipped.
          EvaluationResultSegment lineElement = ((LineElement) line.data).ctx == null
              ? null : ((LineElement) line.data).ctx.element;
          if (lineElement == null) {
            continue;
          }
          List<CellColorElement> list = elements.getElements(lineElement
              .getTypedElement());
          if (list.isEmpty()) {
            continue;
          }
          for (Iterator<CellColorElement> it = list.iterator(); it.hasNext();) {
            CellColorElement cce = it.next();
            EvaluationResultSegment segment = lineElement;
            // Matches path[i] by identity against the line element and then its ancestors. For
            // path [A, P] on a line for A with parent P, i=0 matches A, i=1 matches P, and the
            // color is applied.
            for (int i = 0; i < cce.path.size(); i++) {
              TypedElement te = cce.path.get(i);
              if (segment == null
                  || segment.getTypedElement() != te) {
                break;
              }
              segment = segment.getParent();
              // The parent chain ran out before the path did, so the entry does not belong to this
              // line.
              if (segment == null && i < cce.path.size() - 1) {
                break;
              }
              if (i == cce.path.size() - 1) {
                TreeColumn tc = table.connector
                    .getColumnById(cce.colId);
                if (tc == null) {
                  break;
                }
                TreeCell cell = line.getCell(tc);
                // Cells are created on demand so a color can be applied to a line whose cells do
                // not exist yet.
                if (cell == null) {
                  // cells of this line not created yet
                  table.mgr.refreshHandler.refreshCells(line);
                  cell = line.getCell(tc);
                }
                cell.isIndividual = true;
                cell.bgColor = cce.rgb;
                CellColorHandler.this.cells.add(cell);
                // A matched entry is removed so it is applied to one cell at most.
                it.remove();
                break;
              }
            }
          }
          if (list.isEmpty()) {
            elements.remove(lineElement.getTypedElement());
          }
          if (elements.isEmpty()) {
            break;
          }
        }
        elements = null;
        CellColorHandler.this.table.repaint();
      }

    });

    Notifier.addListener(
        new Listener(this.table.mgr, SetColorHandler.ABOUT_TO_OPEN_COLOR_DIALOG,
            4) {
          @Override
          public void handleEvent(Notifier.Notification event) {
            // For the active table, the dialog is vetoed while actions are disabled; otherwise it
            // receives the focus cell's individual color, if it has one.
            if (CellColorHandler.this.table.isActiveTable()) {
              if (!CellColorHandler.this.table.actionsEnabled) {
                event.doit = false;
              } else {
                TreeCell cell = CellColorHandler.this.table.selectionManager
                    .getFocusCell();
                if (cell != null && CellColorHandler.this.cells
                    .contains(cell)) {
                  event.data = cell.bgColor;
                }
              }
            }
          }
        });

    Notifier.addListener(new Listener(this.table.mgr,
        TreeTable.ACTIVE_TABLE_CHANGED, 4) {
      @Override
      public void handleEvent(Notifier.Notification event) {
        // Enabled only when this handler's own table becomes the active one.
        CellColorHandler.this.setEnabled(event.data == CellColorHandler.this.table);
      }
    });

    Notifier.addListener(
        new Listener(this.table.mgr, ModelTreeTableArea.CONFIG_OPENED) {
          @Override
          public void handleEvent(Notifier.Notification event) {
            // Disabled while a configuration is open and re-enabled when it closes.
            boolean opened = (Boolean) event.data;
            CellColorHandler.this.setEnabled(!opened);
          }
        });
  }

  /**
   * The file is named from the policy file name and the controller's descriptor ID in the overlay
   * directory; name "x" with ID 7 gives "x_7.colors".
   */
  private Resource getColorFile() {
    int id = this.table.connector.controller.desc.getID();
    String rName = this.table.connector.viewCtx.validationCtx.env.policy
        .getFileName();
    return InstallDirStructurePolicy.getDefault().getOverlayDir()
        .createResource(rName + "_" + id + ".colors");
  }

  /**
   * readByte returns -128..127; adding 256 to negatives restores the unsigned value, so 200 reads
   * as -56 and comes back as 200.
   */
  private int readByte(DataInputStream in) throws IOException {
    int bt = in.readByte();
    if (bt < 0) {
      bt += 256;
    }
    return bt;
  }

  /**
   * One decoded file entry: the resolved element path from the line element upward, the column id
   * and the color.
   */
  class CellColorElement {
    List<TypedElement> path = new ArrayList<TypedElement>();
    int colId;
    RGB rgb;
  }
}
