/*
 * Adapts one type filter's simple conditions to an editable flat table, and keeps a free-text rule
 * as an alternative form of the same filter. refresh turns each TypeFilter condition into a
 * ColumnConditionFacade row and decides whether the filter must be shown in complex mode. The
 * table reads cells through doUpdateCellContent and writes edits through doSetValue. update copies
 * the rows, the rule text and the cascade type back into the TypeFilter and reports whether
 * anything changed. Rows are joined by their grouping value: 2 gives " & " and any other value
 * gives " | ". State changes are announced through controller.fireModified.
 */
package de.evbenia.tableview.ui.filter.control;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.treetable.control.FlatEditingConnector;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.filters.entities.SimpleFilterCondition;
import de.evbenia.model.filters.entities.TypeFilter;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.constants.Tokens;
import de.evbenia.model.ruleparsing.process.NavRuleManager;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;

import java.util.ArrayList;
import java.util.List;

public class ViewTypeFilterFacade extends FlatEditingConnector<ColumnConditionFacade>
        implements IImageNames {

    /**
     * Shared with doSetValue, which maps displayed text back to a position in this array; a row's
     * equation field holds that position.
     */
    private static final Tokens[] EQUATION_TOKENS = Tokens.getEquationTokens();
    
    /**
     * Indexed by a row's grouping value: 0 has no text because the first row has no connector, 1
     * is OR and 2 is AND.
     */
    public static final II18nMsg[] GROUPING_TEXTS = {
        null, I18NKeys.filterGroupingOr, I18NKeys.filterGroupingAnd };
    
    public static final int GROUPING_DFLT = 2;
    
    /**
     * Has a width but no header text; its cells show the connector that joins a row to the
     * previous one.
     */
    public final TreeColumn grouping = new TreeColumn( 100 );
    public final TreeColumn column = new TreeColumn( I18NKeys.filterColumnColumn, 150 );
    public final TreeColumn equation = new TreeColumn( I18NKeys.filterColumnEquation, 80 );
    public final TreeColumn value = new TreeColumn( I18NKeys.filterColumnValue, -1 );
    public final ViewFilterController controller;
    public TypeDefinition td;
    private TypeFilter filter;
    /**
     * 0 when no cascading rule applies, otherwise positive; the view shows 3 as its second choice
     * and any other value as its first.
     */
    public int cascadeType;
    public NavRuleManager ruleMgr;
    /**
     * True when the filter is edited as rule text in ruleMgr rather than as table rows.
     */
    public boolean complex;

    public ViewTypeFilterFacade( ViewFilterController controller ) {
        this.controller = controller;
        NEW_CELL_TEXT = I18NKeys.newFilterCondition;
        DELETE_TOOLTIP = I18NKeys.deleteFilterCondition;
    }

    /**
     * Skips rows whose condition string is null and takes each connector from the later row: rows
     * A and B with B.grouping 2 give "A & B", and with grouping 1 they give "A | B". With no rows
     * the result is an empty string.
     */
    private String getConditionString() {
        if( super.isEmpty() )
            return "";
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for( ColumnConditionFacade facade : getElementsWithoutNew() ) {
            String condition = facade.getConditionString();
            if( condition != null ) {
                if( !first ) {
                    sb.append( facade.grouping == 2 ? " & " : " | " );
                }
                else
                    first = false;
                sb.append( condition );
            }
        }
        return sb.toString();
    }

    public boolean hasCascadingRule() {
        return controller.getViewContext().validationCtx.hasCascadingRule( td );
    }

    /**
     * Stores the list position plus one; the view passes 0 or 2, so the stored value is 1 or 3.
     */
    public void setCascadeType( int index ) {
        cascadeType = index + 1;
    }

    /**
     * The first switch to complex mode creates the rule manager and seeds it from the stored path;
     * if its text is still empty, it is seeded from the current rows. Switching back to simple
     * mode keeps ruleMgr and its text.
     */
    public void setComplex( boolean complex ) {
        if( this.complex == complex )
            return;
        this.complex = complex;
        if( complex ) {
            if( ruleMgr == null ) {
                ruleMgr = new NavRuleManager( controller.getViewContext().validationCtx );
                ruleMgr.setBaseType( td );
                if( filter != null && !"".equals( filter.path ) )
                    ruleMgr.setInitialText( filter.path );
            }
            if( ruleMgr.getText().isEmpty() ) {
                String path = getConditionString();
                if( !path.isEmpty() )
                    ruleMgr.setInitialText( path );
            }
        }
        controller.fireModified();
    }

    protected void doReportModified() {
    }

    public void installNewTypeFilter() {
        controller.installNewTypeFilter( this );
    }

    public void delete() {
        controller.deleteTypeFilter( this );
    }

    /**
     * Overwrites the rule text with the text built from the rows, and replaces nothing when no row
     * yields a condition. Expects ruleMgr to exist, as it does once complex mode has been entered.
     */
    public void resetComplexRule() {
        String path = getConditionString();
        if( !path.isEmpty() )
            ruleMgr.setInitialText( path );
        controller.fireModified();
    }

    public boolean isFirst(){
        // Compares against the position in the controller's list of type filters, not against this
        // facade's rows.
        if( controller.getFilterFacade().typeFilters.indexOf( this ) == 0)
            return  true;

        return false;
    }

    public ColumnConditionFacade getConditionFacade( HeadlineFacade hl ) {
        // Matches headlines by identity and returns null when no row uses hl.
        for( ColumnConditionFacade cond : getElementsWithoutNew() )
            if( cond.headline == hl )
                return cond;
        return null;
    }

    public void simpleConditionChanged() {
        controller.fireModified();
    }

    // -- condition access

    public IElement getElement( ColumnFacade column, String text ) {
        return controller.getElement( column, text );
    }

    // -- initialize

    public void refresh( TypeFilter filter ) {
        // The filter is kept so that a later setComplex can seed the rule manager from its path.
        this.filter = filter;
        clear();
        if( filter != null ) {
            boolean hasAllHeadlines = true;
            for( SimpleFilterCondition cond : filter.conditions ) {
                ColumnConditionFacade cFacade = new ColumnConditionFacade( td, this );
                cFacade.refresh( cond );
                // A single row without a headline is enough to force complex mode below.
                hasAllHeadlines &= cFacade.headline != null;
                add( cFacade );
            }
            String cPath = getConditionString();
            // A filter with no stored path takes the row text as its path, which keeps it in
            // simple mode.
            if( "".equals( filter.path ) && hasAllHeadlines )
                filter.path = cPath;
            // && binds tighter than ||. The filter is complex when a headline is missing, or when
            // a stored path differs from the row text, for example rows giving "A & B" against a
            // stored "A | B".
            complex = !hasAllHeadlines ||
                      !"".equals( filter.path ) && !cPath.equals( filter.path );
            if( complex ) {
                if( ruleMgr == null )
                    ruleMgr = new NavRuleManager( controller.getViewContext().validationCtx );
                ruleMgr.setBaseType( filter.td );
                ruleMgr.setInitialText( filter.path );
            }
            // Without a cascading rule the type is 0; otherwise a positive stored value is kept
            // and anything else defaults to 1.
            cascadeType = hasCascadingRule() ?
                    filter.cascadeType > 0 ?
                            filter.cascadeType : 1
                    : 0;
        }
    }

    /**
     * Returns true when the rows, the path or the cascade type differ from what the filter held.
     * The old condition list is copied before it is cleared, so each row can be compared by
     * identity with the condition at the same position.
     */
    public boolean update( TypeFilter filter, boolean isNew ) {
        boolean changed = false;
        List<SimpleFilterCondition> temp = new ArrayList<>();
        temp.addAll( filter.conditions );
        filter.conditions.clear();
        ColumnConditionFacade[] facades = (ColumnConditionFacade[])getElementsWithoutNew();
        for( int i = 0; i < facades.length; i++ ) {
            ColumnConditionFacade facade = facades[ i ];
            // A row past the end of the old list, or one holding a different object than the old
            // entry at i, counts as a change.
            changed |= temp.size() <= i || facade.cond != temp.get( i );
            // For a new filter, each row drops its condition object before facade.update() runs.
            if( isNew )
                facade.cond = null;
            changed |= facade.update();
            filter.conditions.add( facade.cond );
        }
        // Having fewer rows than old conditions means some were removed.
        changed |= temp.size() > facades.length;

        // Complex mode saves the rule manager's text; if complex is set but no manager exists, the
        // path becomes empty.
        String path = "";
        if( !complex )
            path = getPathForSimpleConditions( facades );
        else if( ruleMgr != null )
            path = ruleMgr.getTextForSave();
        changed |= !path.equals( filter.path );
        filter.path = path;

        // Uses the same defaulting as refresh: 0 without a cascading rule, otherwise the current
        // value or 1.
        cascadeType = hasCascadingRule() ?
                cascadeType > 0 ?
                        cascadeType : 1
                : 0;
        changed |= filter.cascadeType != cascadeType;
        filter.cascadeType = cascadeType;
        return changed;
    }
    
    private String getPathForSimpleConditions( ColumnConditionFacade[] facades ) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for( int i = 0; i < facades.length; i++ ) {
            ColumnConditionFacade facade = facades[ i ];
            String condition = facade.getConditionString();
            if( condition != null ) {
                if( !first ) {
                    sb.append( facade.grouping == 2 ? " & " : " | " );
                }
                else
                    first = false;
                sb.append( condition );
            }
        }
        return sb.toString();
    }

    @Override
    protected void doUpdateCellContent( ColumnConditionFacade facade, TreeCell cell, TreeColumn column ) {
        if( column == grouping ) {
            // The first row, the trailing new-entry row and an empty list show no connector.
            if( super.isEmpty() ||
                  indexOf( facade ) == 0 ||
                  facade == newElement )
                cell.setText( "" );
            else {
                // Maps grouping onto the two labels added in setColumns: 2 gives index 1 (AND) and
                // 1 gives index 0 (OR); 0 is clamped to index 0.
                int index = Math.max( 0, facade.grouping - 1 );
                cell.setMsg( grouping.labels.get( index ) );
            }
        }
        else if( column == this.column ) {
            if( facade.headline != null ) {
                cell.setMsg( facade.headline.key );
                cell.setText( facade.headline.getName() );
            }
            else {
                cell.setMsg( null );
                cell.setText( "" );
            }
        }
        else if( column == equation ) {
            // The new-entry row has no equation to show; other rows show the description of the
            // token at their equation position.
            if( super.isEmpty() || facade == newElement )
                cell.setText( "" );
            else
                cell.setMsg( EQUATION_TOKENS[ facade.equation ].getDesc() );
        }
        else if( column == value ) {
            cell.setText( facade.filter != null ? facade.filter.getLabel() : "" );
        }
    }

    /**
     * The labels and values of the column column are parallel lists, so doSetValue can turn the
     * position of a chosen label into the headline at the same position. Headlines without a key
     * are shown by name.
     */
    protected void setColumns( List<TreeColumn> columns ) {
        columns.add( grouping );
        grouping.labels.add( GROUPING_TEXTS[ 1 ] );
        grouping.labels.add( GROUPING_TEXTS[ 2 ] );
        columns.add( column );
        List<HeadlineFacade> headlines = controller.getHeadlines( td );
        column.values = new ArrayList<>();
        column.values.addAll( headlines );
        column.labels = new ArrayList<>();
        for( HeadlineFacade hl : headlines )
            column.labels.add( hl.key != null ? hl.key : new I18NWrapper( hl.getName() ));
        columns.add( equation );
        columns.add( value );
    }

    @Override
    public synchronized boolean isEmpty() {
        // Empty only when there are no rows and no rule text, so a filter held purely as a complex
        // rule counts as non-empty.
        if( super.isEmpty() &&
            ( ruleMgr == null || ""
                  .equals( ruleMgr.getText() ) ) )
            return true;
        return false;
    }

    @Override
    protected ColumnConditionFacade createNewElement() {
        ColumnConditionFacade newElement = new ColumnConditionFacade( td, this );
        // A row added to an empty list becomes the first row and gets no connector; later rows
        // default to 1 (OR).
        newElement.grouping = super.isEmpty() ? 0 : 1;
        return newElement;
    }

    @Override
    protected void doSetValue( ColumnConditionFacade facade, TreeColumn column, String text ) {
        if( column == grouping ) {
            // The first row keeps grouping 0. Other rows store the label position plus one, so the
            // AND label at position 1 gives 2, and unmatched text gives 0.
            if( indexOf( facade ) == 0 )
                facade.setGrouping( 0 );
            else
                facade.setGrouping( indexOfLabels( grouping.labels, text ) + 1 );
        }
        else if( column == this.column ) {
            int pos = indexOfLabels( column.labels, text );
            facade.setHeadline( (HeadlineFacade)column.values.get( pos ) );
        }
        else if( column == equation ) {
            // Stores the position of the token whose localized description equals the text;
            // unmatched text leaves the equation unchanged.
            int i = 0;
            for( Tokens token : EQUATION_TOKENS ) {
                if( text.equals( I18NMessages.getMessage( token.getDesc() ) ) ) {
                    facade.setEquation( i );
                    break;
                }
                i++;
            }
        }
        else
            facade.setFilterText( text );
    }

    @Override
    protected void hiddenStateChanged( ColumnConditionFacade data ) {
        controller.fireModified();
    }
    
    /**
     * Compares the localized text of each label and returns -1 when none matches.
     */
    private int indexOfLabels( List<II18nMsg> labels, String text ) {
        for( int i = 0; i < labels.size(); i++ ){
            II18nMsg msg = labels.get( i );
            if( I18NMessages.getMessage( msg ).equals( text ) )
                return i;
        }
        return -1;
    }

}
