/*
 * Presents the controller's saved filter groups as a flat, editable list in the explorer. Each
 * line shows a filter's name, and editing a cell overwrites that name. The context menu offers
 * deletion when a filter is under the context and creation otherwise. Dropping filter lines onto
 * another filter asks the controller to move them before or after that target.
 */
package de.evbenia.tableview.ui.filter.control;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.Message;
import de.evbenia.core.ui.treetable.control.FlatDataConnector;
import de.evbenia.core.ui.treetable.control.ISetDataConnector;
import de.evbenia.core.ui.treetable.control.ITableDropHandler;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.LineActivityContext;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.model.filters.entities.NamedFilterGroup;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class connects the underlying filter model with the explorer views.
 *
 */
public class FilterExplorerConnector extends FlatDataConnector<NamedFilterGroup>
    implements ISetDataConnector, IActivityProvider, ITableDropHandler, IImageNames {

    /** The view filter controller giving access to the filter model.*/
    private final ViewFilterController controller;


    /**
     *   Creates a new filter explorer connector.
     *
     * @param controller   the filter model encapsulating controller
     */
    public FilterExplorerConnector(ViewFilterController controller) {
        super();
        this.controller = controller;
    }


    @Override
    public synchronized NamedFilterGroup[] getElements() {
        // Reads the saved filters from the controller on every call, so the table always mirrors
        // the controller's current list and its order. The method is synchronized on the
        // connector, which serializes concurrent calls.
        List<NamedFilterGroup>  lines = controller.getSavedFilters();

        int  length = lines.size();

        // The array has exactly the list's size and is filled in list order; an empty list yields
        // a zero-length array.
        NamedFilterGroup[]  result = (NamedFilterGroup[]) getElementsCopy(length);

        int i = 0;
        for (NamedFilterGroup line : lines)
            result[i++] = line;

        return result;
    }


    @Override
    public void updateCellContent(ITreeTableElement element, TreeCell cell, TreeColumn column) {
        NamedFilterGroup filter = (NamedFilterGroup) element.getData();

        // A line without data shows an empty name instead of failing.
        cell.setText((filter != null) ? filter.name : "");
    }


    @Override
    public boolean checkEditAllowance(TreeCell treeCell) {
        // Every cell may be edited, regardless of which filter it shows.
        return true;
    }

    @Override
    public Message setValue(ITreeTableElement element, TreeColumn item, String value) {
        NamedFilterGroup filter = (NamedFilterGroup) element.getData();

        // The typed text is stored without any check, so an empty or duplicate name is accepted.
        // Returning null reports no message.
        filter.name = value;

        return null;
    }


    @Override
    public boolean hasEntries(ActivityContext  context) {
        // Always true, because getEntries adds exactly one activity in either branch.
        return true;
    }


    @Override
    public MenuElementContainer getEntries(ActivityContext  context) {
        MenuElementContainer  menu = new MenuElementContainer();

        // A context with a primary element offers deletion of that filter. A null context, or one
        // without a primary element, offers creating a new filter.
        if ((context != null) && (!(context.primaryElement == null))) {
            Activity item = new Activity(I18NKeys.deleteFilter) {
                @Override
                public void run() {
                    controller.deleteFilter((NamedFilterGroup) this.context.primaryElement);
                }
            };
            item.image = "delete_sm";
            // Set so that run() can read the filter to delete from its own context. The new-filter
            // item needs no context.
            item.context = context;
            menu.addElement(item);
        }
        else {
            Activity item = new Activity(I18NKeys.newFilter) {
                @Override
                public void run() {
                    controller.newFilter();
                }
            };
            item.image = "filter_add";
            menu.addElement(item);
        }

        return menu;
    }


    /* #########################################################################
     * ######################## Drag'n'Drop Handling ###########################
     * ######################################################################### */

    @Override
    public boolean canBeDropped(ActivityContext sourceCtx) {
        // Only drags whose primary element is a filter group are accepted.
        return sourceCtx.primaryElement instanceof NamedFilterGroup;
    }

    @Override
    public boolean isInsertEnabled(ActivityContext  sourceCtx, ActivityContext  targetCtx) {
        // Insertion is enabled as soon as one source element is an instance of the target's
        // runtime class. For example, a filter group dragged onto another filter group gives true,
        // while a null target always gives false.
        for (Object source : sourceCtx.getElements()) {
            Object target = targetCtx.primaryElement;
            if ((target != null) && (target.getClass().isInstance(source)))
                return true;
        }
        return false;
    }

    @Override
    public void handleDropedElements (ActivityContext  sourceCtx, ActivityContext  targetCtx,
            Point relPt, boolean copy, boolean link, int pos) {

        // Drops without a target context are ignored.
        if (targetCtx == null)
            return;

        // position 2 inserts in front of the target, every other position after it
        boolean after = !(pos == 2);

        if (sourceCtx.primaryElement instanceof NamedFilterGroup) {
            List<Object> elements = sourceCtx.getElements();
            // For line-based drags the elements are rebuilt from the data of every selected line,
            // so a multi-line selection moves as a whole.
            if (sourceCtx instanceof LineActivityContext) {
                elements.clear();
                for (TreeLine line : ((LineActivityContext)sourceCtx).selectedLines)
                    elements.add(line.data.getData());
            }

            // Assumes the target is a filter group; any other primary element would throw here.
            NamedFilterGroup target = (NamedFilterGroup) targetCtx.primaryElement;
            List<NamedFilterGroup> toMove = new ArrayList<NamedFilterGroup>();
            // Source items that are not filter groups are skipped.
            for (Object source : elements)
                if (source instanceof NamedFilterGroup)
                    toMove.add((NamedFilterGroup) source);

            // Dropping a selection onto one of its own filters does nothing. Otherwise, position 2
            // moves the filters in front of the target and any other position moves them after it.
            if (!toMove.contains(target))
                controller.moveFilters(toMove, target, after);
        }
    }


}
