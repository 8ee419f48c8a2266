/*
 * Chooses the cell editor for each column of the condition table that belongs to one
 * ViewTypeFilterFacade. Grouping, column and equation cells share one popup list template, whose
 * choices come from the labels of each column. Value cells share a free-text template whose
 * proposal manager is pointed at the edited row before the template is returned.
 */
package de.evbenia.tableview.ui.filter.view;

import de.evbenia.core.ui.text.managed.ContentProposalTextManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.FreeContentProposingEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.PopupListEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.factories.DefaultCellTemplateFactory;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.ruleparsing.entities.constants.Tokens;
import de.evbenia.tableview.ui.filter.control.ColumnConditionFacade;
import de.evbenia.tableview.ui.filter.control.ColumnConditionProposalManager;
import de.evbenia.tableview.ui.filter.control.ViewTypeFilterFacade;

public class ConditionTemplateFactory extends DefaultCellTemplateFactory {
    
    public final ViewTypeFilterFacade facade;
    private FreeContentProposingEditorTemplate valueTemplate;
    private ColumnConditionProposalManager proposalMgr;
    
    public ConditionTemplateFactory( TreeTable table, ViewTypeFilterFacade facade ) {
        this.facade = facade;
        setTable( table );
        listTemplate = new PopupListEditorTemplate();
        valueTemplate = new FreeContentProposingEditorTemplate();
        // proposalMgr is kept so that getEditorTemplate can point it at the row being edited.
        valueTemplate.setTextManager( new ContentProposalTextManager( proposalMgr = 
                new ColumnConditionProposalManager( facade.controller ) ));
    }

    /**
     * Left empty; the templates are created in the constructor.
     */
    protected void createEditorTemplates() {
    }

    public ICellEditorTemplate getEditorTemplate( TreeCell cell ) {
        ColumnConditionFacade colCondition = (ColumnConditionFacade)cell.line.data.getData();
        TreeColumn column = cell.getColumn();
        if( column == null )
            return null;
        // The first line has no connector, so its grouping cell gets no editor.
        if( column == facade.grouping && cell.line != table.mgr.getFirstLine() )
            return listTemplate;
        else if( column == facade.column )
            return listTemplate;
        else if( column == facade.equation ) {
            IOperand path = colCondition.getColumnPath();
            // Columns that are boolean or have no resolved path get no equation editor.
            if( path == null || path.isBooleanType() )
                return null;
            // The shared label list is refilled on each request: numeric comparison tokens for
            // numeric columns, and the general set otherwise.
            column.labels.clear();
            Tokens[] tokens = colCondition.getColumnPath().isNumericType() ?
                    Tokens.getNumericEquationTokens() :
                    Tokens.getEquationTokens();
            for( Tokens token : tokens )
                column.labels.add( token.getDesc() );
            return listTemplate;
        }
        else if( column == facade.value ) {
            proposalMgr.setColumn(colCondition);
            return valueTemplate;
        }
        
        return null;
    }
    
    @Override
    public void dispose() {
        // Only the value template is disposed here.
        valueTemplate.dispose();
    }

}
