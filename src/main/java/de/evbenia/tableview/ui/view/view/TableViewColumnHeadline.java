/*
 * Extends the virtual column headline with a filter marker, inline renaming and a context menu for
 * editing columns. createContent adds the filter image, hooks its click listener and installs the
 * menu provider. On each layout the image is shown, and the background made active, whenever the
 * filter controller reports filters for the column's HeadlineFacade. Renaming and the menu entries
 * are offered only while table actions are disabled. Every operation goes through the
 * HeadlineFacade stored as the column data and through controllers reached by casting the table to
 * TableViewTable, so this headline only works inside that table.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.figures.popups.TextEditorPopup;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.system.ui.Cursor;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.virtual.VirtualColumnHeadline;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.filter.control.ViewFilterController;

/**
 * Column headline.
 */
public class TableViewColumnHeadline extends VirtualColumnHeadline implements IImageNames {

  private ImageFigure filterImg;

  /**
   * Constructor.
   * @param tc column
   * @param table table
   */
  public TableViewColumnHeadline(final TreeColumn tc, final VirtualTreeTable table) {
    super(tc, table);
  }

  @Override
  protected void createContent() {
    super.createContent();
    // The image is added first because hookListeners attaches its mouse listener to it; whether it
    // is visible is decided later in layout.
    add(filterImg = new ImageFigure("table_headline_filtered"));

    hookListeners();

    fillContextMenu();
  }

  @Override
  protected void layout() {
    super.layout();
    // The filter state is read again on every layout, so the marker only changes when the headline
    // is laid out again.
    boolean filtered = getFilterController().hasColumnFilters((HeadlineFacade) tc.getData());
    filterImg.setVisible(filtered);

    if (filtered) {
      background.setActive(true);
      text.fgColor = HL_TEXT_LIGHT_COLOR;

      // With an active sort arrow, the filter image is placed to its left with a 2-pixel gap. For
      // example, an arrow at x=80 and an image 12 wide put the image at x=66. Without the arrow,
      // the image takes the arrow's position.
      if (upDownImg.isActive()) {
        filterImg.setLocation(upDownImg.bounds.getLocation().translate(-filterImg.bounds.width - 2, 0));
      } else {
        filterImg.setLocation(upDownImg.bounds.getLocation());
      }
    }
  }

  // clicking the filter image removes all filters of the column
  private void hookListeners() {
    filterImg.addMouseListener(new MouseListener() {

      public void mouseReleased(MouseEvent me) {
        getFilterController().removeAllColumnFilters(tc);
      }
    });
    filterImg.setCursor(Cursor.HAND);
  }

  private TableDescriptionController getTableController() {
    return ((TableViewTable) table).connector.controller;
  }

  private ViewFilterController getFilterController() {
    return ((TableViewTable) table).getFilterController();
  }

  private TextEditorPopup editor;

  @Override
  protected boolean doMouseDoubleClicked(MouseEvent me) {

    // Returning false when actions are enabled leaves the double-click unhandled here.
    if (!table.actionsEnabled) {

      // The popup is created once, on the first double-click, and then reused together with its
      // edit listener.
      if (editor == null) {
        editor = new TextEditorPopup(false);

        editor.addEditListener(new EditListener.Stub() {
          @Override
          public boolean applyEditorValue() {
            String newName = editor.getText();
            // The facade is only renamed when the entered text differs from the current headline
            // text.
            if (!text.getText().equals(newName)) {
              HeadlineFacade hl = ((HeadlineFacade) tc.getData());
              hl.changeHeadlineName(newName);
            }

            return true;
          }
        });
      }

      // Working on a copy leaves the headline's own bounds unchanged while x and y are set to 0
      // for the editor area.
      Rectangle bnds = bounds.getCopy();
      bnds.x = 0;
      bnds.y = 0;

      editor.startEditing(this, text.getText(), bnds, me);
      return true;
    }

    return false;
  }

  private void fillContextMenu() {

    menuEntries = new MenuElementContainer(new IActivityProvider() {
      private MenuElementContainer menu;

      // Uses the same rule as the double-click rename: entries exist only while table actions are
      // disabled.
      public boolean hasEntries(ActivityContext context) {
        return !table.actionsEnabled;
      }

      public MenuElementContainer getEntries(ActivityContext context) {
        // The menu is built once and cached, so the expandable entry depends on hasChildLines at
        // the time of the first request.
        if (menu == null) {
          menu = new MenuElementContainer();
          Activity icon;

          // insert column
          icon = new Activity(I18NKeys.insertColumn) {
            public void run() {
              getTableController().insertColumn((HeadlineFacade) tc.getData(), true);
            }
          };

          icon.image = "insert_column";
          menu.addElement(icon);

          // delete column
          icon = new Activity(I18NKeys.deleteColumn) {
            public void run() {
              getTableController().deleteColumn((HeadlineFacade) tc.getData());
            }
          };

          icon.image = "delete_sm";
          menu.addElement(icon);

          if (((HeadlineFacade) tc.getData()).controller.hasChildLines()) {
            // set expandable (if controller has children)
            icon = new Activity(I18NKeys.setExpandable) {
              public void run() {
                ((HeadlineFacade) tc.getData()).changeExpandState(true);
                // After the facade is changed, the headline area is told that this column is now
                // the expand-state column.
                table.headlineArea.setExpandStateColumn(TableViewColumnHeadline.this);
              }
            };

            icon.image = "set_expand_col_sm";
            menu.addElement(icon);
          }
        }

        return menu;
      }
    });
  }

}
