/*
 * Shows the editor for one type filter. Across the top it has a bold title naming the type, a
 * delete icon, a link that toggles between simple and complex mode, and a cascade selection that
 * appears only for types with a cascading rule. Below them it shows either the condition table or
 * a reset icon next to the rule text. refresh binds the figure to a ViewTypeFilterFacade, and the
 * listeners forward user actions to that facade, doing nothing while none is bound. layout reads
 * the facade's complex flag to decide which content is visible.
 */
package de.evbenia.tableview.ui.filter.view;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.HyperlinkFigure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.SelectionListFigure;
import de.evbenia.core.ui.menu.view.Icon;
import de.evbenia.core.ui.system.events.IFigureMoveListener;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.managed.ManagedTextFigure;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.filter.control.ViewTypeFilterFacade;

public class FilterEditConditionArea extends Figure implements IImageNames {
    
    /**
     * List position 0 is stored in the facade as cascade type 1, and position 1 as 3.
     */
    private static final II18nMsg[] CASCADE_TYPE_TEXTS = { 
            I18NKeys.filterCascadeTypeIntermediates,
            I18NKeys.filterCascadeTypeFull  };

    private ViewTypeFilterFacade facade;
    private Label title;
    private Icon delete;
    private HyperlinkFigure complexButton;
    private SelectionListFigure cascadeType;
    private Icon resetRule;
    private ManagedTextFigure complexRule;
    private TreeTable table;
    /**
     * Set by the first getPreferredSize call, which applies the bold title font once.
     */
    boolean initialized;
    
    public FilterEditConditionArea() {
        createContent();
        hookListeners();
    }

    protected void createContent(){
        add( title = new Label() );
        add( delete = new Icon() );
        add( complexButton = new HyperlinkFigure( I18NKeys.filterCondComplex ));
        add( cascadeType = new SelectionListFigure( false ));
        add( resetRule = new Icon() );
        add( complexRule = new ManagedTextFigure( true ));
        add( table = new TreeTable() );
        table.makeSimpleList( true );
        table.mgr.sortHandler.disabled = true;
        opaque = true;
        bgColor = FILTER_EDIT_CONDITIONAREA_BG_COLOR;
    }
    
    @Override
    public void dispose() {
        // Clearing facade first makes the listeners below ignore events that arrive after
        // disposal.
        facade = null;
        super.dispose();
    }
    
    @Override
    public void validate() {
        // layout dereferences facade, so validation waits until refresh has bound one.
        if( facade != null )
            super.validate();
    }
    
    protected void layout() {
        title.setBounds( 5, 5, title.getPreferredSize() );
        // Places the icon 5 pixels to the right of the title and lifts it by half the height
        // difference when the icon is taller; for example, a 16-high icon beside a 12-high title
        // moves up 2.
        delete.setBounds( title.bounds.getTopRight().translate( 
                5, -Math.max( 0, ( FILTER_EDIT_ICON_SIZE.height - title.bounds.height )/2 ))
            , FILTER_EDIT_ICON_SIZE );
        boolean cascading = facade.hasCascadingRule();
        cascadeType.setVisible( cascading );
        // A hidden cascade selection gets a zero size, so it sits at the right margin, and the
        // link placed to its left moves there too.
        Dimension size = cascading ? cascadeType.getPreferredSize() : new Dimension();
        cascadeType.setBounds( bounds.width - size.width - 5, title.bounds.y, size );
        
        Point loc = title.bounds.getBottomLeft().translate( 0, 5 );
        int eWidth = bounds.width - 10;
        // Complex mode hides the table and lays out the reset icon and the rule text in one row, 5
        // pixels below the title; the text takes the width left after the icon and its gap.
        if( facade.complex ) {
            complexButton.setMsg( I18NKeys.filterCondSimple );
            table.visible = false;
            resetRule.setVisible( true );
            size = FILTER_EDIT_ICON_SIZE.getCopy();
            resetRule.setBounds( loc, size );
            loc.translate( size.width + 5, 0);
            eWidth -=  size.width + 5;
            complexRule.setVisible( true );
            size = complexRule.getPreferredSize();
            size.width = eWidth;
            complexRule.setBounds( loc, size );
        }
        else {
            resetRule.visible = false;
            complexRule.visible = false;
            complexButton.setMsg( I18NKeys.filterCondComplex );
            table.visible = true;
            size = table.getPreferredSize();
            size.width = eWidth;
            table.setBounds( loc, size );
        }
        size = complexButton.getPreferredSize();
        // The toggle link ends 5 pixels to the left of the cascade selection and shares its top
        // edge.
        complexButton.setBounds( cascadeType.bounds.getTopLeft().translate( 
                -size.width - 5, 0 ), size );
    }
    
    public Dimension getPreferredSize( int wHint, int hHint ) {
        if( !initialized ) {
            title.setFont( FontManager.getDefaultBoldFont() );
            initialized = true;
        }
        // The union of the header items sets the starting height. The width is then replaced by
        // the content width plus a 5-pixel margin on each side, and the height grows by the
        // content height plus 15 for the margins and the gap under the title.
        Dimension size = title.getPreferredSize()
                .getUnioned( complexButton.getPreferredSize() )
                .getUnioned( cascadeType.getPreferredSize() )
                .getUnioned( FILTER_EDIT_ICON_SIZE );
        // Complex content is the rule text widened by the reset icon and its gap, which matches
        // layout.
        Dimension tSize = facade != null && facade.complex ?
                complexRule.getPreferredSize()
                    .expand( resetRule.bounds.width + 5, 0 ):
                table.getPreferredSize();
        size.width = tSize.width + 10;
        size.height += tSize.height + 10 + 5;
        return size;
    }

    protected void hookListeners(){
        complexButton.addMouseListener( new MouseListener(){
            public void mouseReleased( MouseEvent me ) {
                if( facade != null  )
                    facade.setComplex( !facade.complex );
            }
        });
        cascadeType.addEditListener( new EditListener(){
            public boolean applyEditorValue() {
                if( facade != null  ) {
                    int index = cascadeType.getIndex();
                    // Maps list position 1 to 2 so that setCascadeType stores 3; position 0 stores
                    // 1.
                    if( index == 1 )
                        index = 2;
                    facade.setCascadeType( index );
                }
                return true;
            }
            public void cancelEditing() {
                // Restores the selection from the facade, undoing the pending choice.
                if( facade != null )
                    cascadeType.setIndex( facade.cascadeType == 3 ? 1 : 0 );
            }
        });
        complexRule.addFigureMoveListener( new IFigureMoveListener(){

            public void coordinateSystemChanged( Figure reference ) {
                // Resizes the figure to the union of its current size and its preferred size
                // whenever the rule text moves.
                setSize( bounds.getSize().union( getPreferredSize() ) );
            }
        });
        
        Activity activity = new Activity( I18NKeys.deleteFilterForType ){
            public void run() {
                if( facade != null )
                    facade.delete();
            }
        };
        activity.image = "delete_sm";
        delete.refresh( activity );
        activity = new Activity( I18NKeys.resetComplexRule ){
            public void run() {
                if( facade != null )
                    facade.resetComplexRule();
            }
        };
        activity.image = "refresh";
        resetRule.refresh( activity );
    }
    
    public void refresh( ViewTypeFilterFacade facade ) {
        this.facade = facade;
        if( facade != null ) {
            title.setMsg( new I18NMessage( I18NKeys.filterForType, new Object[]{ facade.td.getName() } ));
            // The labels are installed only once per figure.
            if( cascadeType.labelKeys.isEmpty() )
                cascadeType.setLabels( CASCADE_TYPE_TEXTS );
            cascadeType.setIndex( facade.cascadeType == 3 ? 1 : 0 );
            if( facade.complex )
                complexRule.setManager( facade.ruleMgr );
            else {
                // A new template factory is built only when the facade changes, and the previous
                // one is disposed first.
                if( table.templateFactory == null 
                      || ((ConditionTemplateFactory)table.templateFactory).facade != facade ) {
                    if( table.templateFactory != null )
                        ((ConditionTemplateFactory)table.templateFactory).dispose();
                    table.templateFactory = new ConditionTemplateFactory( table, facade );
                    table.setMenuProvider( facade );
                }
                // In simple mode, drop handling is set and the table is initialised with the
                // facade on every refresh.
                table.setDropHandler( facade );
                table.dndEnabled = true;
                table.init( facade );
            }
        }
        revalidate();
    }

}
