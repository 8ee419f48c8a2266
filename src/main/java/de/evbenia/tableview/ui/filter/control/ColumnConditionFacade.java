package de.evbenia.tableview.ui.filter.control;

import de.evbenia.core.ui.treetable.control.IDataElement;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.filters.entities.SimpleFilterCondition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.view.control.FilterElement;

import java.util.Iterator;
import java.util.List;

/**
 * A facade for a column condition row.
 *
 */
public class ColumnConditionFacade implements IDataElement{

    /** Reflects the status of the facade, i.e. deleted or not.*/
    private boolean hidden;

    /** The type on which this filter is applied. Basic assertion is that column and type match. */
    public final TypeDefinition td;

    /** The view type filter facade encapsulating this column condition. */
    public final ViewTypeFilterFacade tFacade;

    /** The encoded current grouping in the context of the filter, e.g. none, '(', or ')'. */
    public int grouping;

    /** The currently selected column for this condition. */
    public HeadlineFacade headline;

    /** The encoded equation to evaluate in the context of this condition.*/
    public int equation;

    /** Currently typed abstract filter, that is e.g. typed name. */
    public FilterElement filter;

    /** The current simple condition as saved data type. */
    public SimpleFilterCondition cond;





    /**
     *   Creates a new column condition facade with empty column.
     *
     * @param td             the type definition
     * @param tFacade        the view type filter facade
     */
    public ColumnConditionFacade(TypeDefinition td, ViewTypeFilterFacade tFacade) {
        super();
        this.td = td;
        this.tFacade = tFacade;
    }


    /* (non-Javadoc)
     * @see de.evbenia.core.ui.treetable.control.IDataElement#isHidden()
     */
    @Override
    public boolean isHidden() {
        return hidden;
    }


    /* (non-Javadoc)
     * @see de.evbenia.core.ui.treetable.control.IDataElement#setHidden(boolean)
     */
    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     *   Applies the current state of the specified {@code SimpleFilterCondition} data object
     * to the {@code ColumnConditionFacade}.
     *
     * @param cond   the new filter condition data of the facade
     */
    public void refresh(SimpleFilterCondition  cond) {
        // Fields are assigned directly rather than through the setters, so only the final
        // setFilterText can call simpleConditionChanged.
        this.cond = cond;

        grouping = cond.grouping;

        // The lookup goes by headline id first. If that id is unknown, it falls back to matching
        // the stored path on this type.
        headline = tFacade.controller.getHeadline(cond.hlId);
        if (headline == null)
            headline = tFacade.controller.findHeadline(td, cond.path);

        equation = cond.equation;

        setFilterText(cond.value);
    }


    /**
     *   Creates a persistent {@code SimpleFilterCondition} instance if necessary and
     * synchronizes it with the filter element.
     *
     * @return {@code true} if the underlying data object has changed, otherwise {@code false}
     */
    public boolean update() {
        boolean changed = false;

        if (cond == null)
            cond = new SimpleFilterCondition();

        changed |= (cond.grouping != grouping);
        cond.grouping = grouping;

        // -1 is stored when no headline is selected.
        int  hlId = (headline != null) ? headline.id : -1;
        changed |= (cond.hlId != hlId);
        cond.hlId = hlId;

        changed |= (cond.equation != equation);
        cond.equation = equation;

        IOperand path = getColumnPath();
        String sPath = (path != null) ? path.toString() : "";

        // With no column path, the path is stored as an empty string, and replacing a null path
        // counts as a change.
        changed |= sPath.isEmpty() ? cond.path == null : !sPath.equals(cond.path);
        cond.path = sPath;


        // A default filter is created so that type and value get written even if nothing was
        // typed. It stays null while there is no column path.
        if (filter == null)
            filter = createEmptyFilter();
        if (filter != null) {
            /* type and value only matter if the filter is not null */
            changed |= (cond.type != filter.type);
            cond.type = filter.type;
            // A stored value of null always counts as a change.
            changed |= ((cond.value == null) || (!cond.value.equals(filter.getLabel())));
            cond.value = filter.getLabel();
        }

        return changed;
    }


    /**
     *   Resets the equation and the filter element of the facade.
     */
    public void reset() {
        // Headline and grouping are kept. The view type filter facade is not notified.
        equation = 0;
        filter = null;
    }



    /**
     *   Gets a filter text as defined by the user according to the current column.
     *
     * @return the string representation of the filter element
     */
    public String  getConditionString() {
        // The empty filter is created lazily and kept. The method returns null only while no
        // column path exists.
        if (filter == null)
            filter = createEmptyFilter();

        if (filter == null)
            return null;

        return filter.getElementPresentation();
    }


    /**
     *   The column facade supposed to execute the column condition
     * it is {@code null} if the headline is unknown.
     *
     * @return  the current {@code ColumnFacade}
     */
    public ColumnFacade getColumnFacade() {
        return (headline != null) ? headline.controller.getColumn(td, headline) : null;
    }


    /**
     *   Gets the column path for the currently set headline.
     *
     * @return   the correct path of the currently set headline
     */
    public IOperand getColumnPath() {
        ColumnFacade column = getColumnFacade();
        return (column != null) ? column.getCorrectPath() : null;
    }

    /**
     *   Gets the current formatter instance or {@code null}
     * if there is no headline set.
     *
     * @return  the formatter instance for the selected columns
     */
    public IEvalResultFormatter getColumnFormatter() {
        ColumnFacade column = getColumnFacade();
        return (column != null) ? column.getFormatter() : null;
    }


    /** Returns the current client table manager.
     *
     * @return the manager instance of the client
     */
    public TableManager  getClientTableManager() {
        return tFacade.controller.mgr;
    }



    /**
     *   Sets the grouping of the current condition.
     *
     * @param grouping  the new grouping attribute
     */
    public void setGrouping(int  grouping) {
        // The facade is notified only when the value really changes; the same holds for the two
        // setters below.
        if (this.grouping != grouping) {
            this.grouping = grouping;
            tFacade.simpleConditionChanged();
        }
    }


    /**
     *   Sets the selected headline facade of the current condition.
     *
     * @param headline  the new headline facade
     */
    public void setHeadline(HeadlineFacade  headline) {
        if (this.headline != headline) {
            this.headline = headline;
            tFacade.simpleConditionChanged();
        }
    }


    /**
     *   Sets the selected comparision equation of the current condition.
     *
     * @param equation   the encoded attribute for comparision
     */
    public void setEquation(int equation) {
        if (this.equation != equation) {
            this.equation = equation;
            tFacade.simpleConditionChanged();
        }
    }


    /**
     *   Sets the currently selected filter element which is responsible for evaluation.
     *
     * @param filter   the new filter element
     */
    public void setFilterElement(FilterElement  filter) {
        // Unlike the other setters, this one always notifies, even when the same element is set
        // again.
        this.filter = filter;
        tFacade.simpleConditionChanged();
    }


    /**
     *  Creates a fresh filter element which matches the current column definition
     * and contains solely the default element of the resulting type.
     *
     * @return a new instance of the element to filter on or {@code null} if not possible
     */
    public FilterElement createEmptyFilter() {
        IOperand path = getColumnPath();
        if (path == null)
            return null;

        // This local td shadows the field: it is the result type of the path, not the type the
        // condition applies to.
        TypeDefinition td = path.getResultingType();
        IElement element = (IElement) ((td != null) ? td.getDefaultValue() : null);

        return new FilterElement(null, path, element, this);
    }


    /**
     *   Sets a proposed string as the one of the currently selected filter. If the filter label does
     * not match with an existing proposal, a new candidate is created and set as the filter
     * for the column condition.
     *
     * @param text   the new string presentation of the selected filter
     */
    public void setFilterText(String  text) {
        // An unchanged label returns early without any notification.
        if ((filter != null) && (filter.getLabel().equals(text)))
            return;

        filter = null;

        ColumnFacade column = getColumnFacade();
        // A cached candidate with the same label is preferred. A column with no cached list,
        // including a null column, goes straight to creating a new element.
        List<FilterElement> filteredCandidates = this.tFacade.controller.columnFilterCandidates.get(column);
        if (filteredCandidates != null) {
            Iterator iterator = filteredCandidates.iterator();
            while (iterator.hasNext()) {
                FilterElement candidate = (FilterElement) iterator.next();
                if (candidate.getLabel().equals(text)) {
                    this.filter = candidate;
                    break;
                }
            }
        }
        // With no column path the filter stays null, yet the facade is still notified below.
        if (filter == null) {
            IOperand path = getColumnPath();
            filter = (path != null) ? new FilterElement(text, path, this.tFacade.getElement(column, text), this) : null;
        }
        tFacade.simpleConditionChanged();
    }

}
