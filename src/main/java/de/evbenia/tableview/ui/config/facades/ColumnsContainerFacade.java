/*
 * Keeps the column facades of one table type, keyed by the headline facades that the controller
 * shares across types, and the sub-table controllers for this type. refresh pulls columns and sub
 * views out of the ColumnContainer descriptor, and update writes them back in the order of
 * controller.headlines. moveColumn reassigns the column facades among the headlines and then
 * notifies listeners. refresh has to run before update or the sub-view getters, because it creates
 * subViewsConnector.
 */
package de.evbenia.tableview.ui.config.facades;

import de.evbenia.core.constants.RGB;
import de.evbenia.core.facades.IFacade;
import de.evbenia.core.facades.MapRefreshHelper;
import de.evbenia.core.notification.Notifier;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.entities.ColumnContainer;
import de.evbenia.tableview.entities.ColumnDescription;
import de.evbenia.tableview.entities.SubTableDescription;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionConnector;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionController;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColumnsContainerFacade implements IFacade<ColumnContainer>{

    private ColumnContainer container;
    public final TableDescriptionController controller;
    public final TypeDefinition td;
    /**
     * A HashMap has no order, so column order always comes from controller.headlines. A headline
     * with no entry here gives null from getColumn.
     */
    public final Map<HeadlineFacade, ColumnFacade> columns = new HashMap<HeadlineFacade, ColumnFacade>();
    public SubTableDescriptionConnector subViewsConnector;




    public ColumnsContainerFacade(ColumnContainer cont, TableDescriptionController controller, TypeDefinition td){
        this.container = cont;
        this.controller = controller;
        this.td = td;
    }



    @Override
    public ColumnContainer getElement() {
        return container;
    }


    public ColumnFacade getColumn(HeadlineFacade headline){
        return columns.get(headline);
    }

    /**
     * Follows the order of controller.headlines and skips null headlines. A headline that has no
     * column still adds a null entry to the list.
     */
    public List<ColumnFacade> getColumns(){
        List<ColumnFacade> list = new ArrayList<ColumnFacade>();
        for(HeadlineFacade headline : controller.headlines){
            if(headline == null)
                continue;
            list.add(columns.get(headline));
        }
        return list;
    }


    public RGB getBGColor(){
        return controller.colorsByType.get(td);
    }





    //------------------------------------------------------------------
    // save/load logic
    //------------------------------------------------------------------

    /**
     * Reads the data from the associated descriptor {@link #container}.
     */
    public void  refresh(){
        // Passes null as the descriptor list when there is no container. createNewFacade below is
        // the hook the refresher uses to build a ColumnFacade.
        columnsRefresher.refresh(container != null ? container.columns : null,controller.headlines,columns);
        // A new connector is created on every refresh, so sub-view controllers from an earlier
        // refresh are not kept. Each one is initialized with the controller's context before it is
        // added.
        subViewsConnector = new SubTableDescriptionConnector(this);
        if(container != null){
            for(SubTableDescription subDesc : container.subviews){
                SubTableDescriptionController sub = new SubTableDescriptionController(subDesc, subViewsConnector);
                sub.initialize(controller.ctx);
                subViewsConnector.add(sub);
            }
        }
    }



    public MapRefreshHelper<ColumnDescription, HeadlineFacade, ColumnFacade> columnsRefresher
    = new MapRefreshHelper<ColumnDescription, HeadlineFacade, ColumnFacade>() {

        /**
        * Creates a ColumnFacade for a headline, passing the corresponding
        * ColumnDescription and this container to it.
        */
        @Override
        public ColumnFacade createNewFacade(ColumnDescription desc, HeadlineFacade key) {
            ColumnFacade facade = new ColumnFacade(desc, ColumnsContainerFacade.this);
            // The headline is set here because the ColumnFacade constructor does not take one.
            facade.headline = key;
            return facade;
        }
    };


    /**
    * Takes the data out of this viewer configuration facade an writes it in the
    * connected {@link #container} descriptor.
    */
    public ColumnContainer update(){
        if(container == null){
            container = new ColumnContainer();
        }
        if(td != null)
            container.typeName = this.td.getName();
        // The list is rebuilt in headline order so that the saved order matches the displayed
        // order. Temporary headlines are left out, so their columns are never persisted.
        container.columns.clear();
        for(HeadlineFacade headline : controller.headlines){
            if(headline == null)
                continue;
            if(headline.isTemporary)
                continue;
            ColumnFacade facade = columns.get(headline);
            // update runs before getElement because it creates the description if there is none
            // yet.
            facade.update();
            container.columns.add(facade.getElement());
        }

        container.subviews.clear();
        for(SubTableDescriptionController sub : getAllSubViews()){
            if(sub.isHidden())
                continue;
            // The descriptor is added before sub.update() fills it. This relies on the same object
            // being written to, and hidden sub views are dropped.
            container.subviews.add((SubTableDescription) sub.desc);
            sub.update();
        }

        return container;
    }


    /**
     * Inserts a {@link ColumnFacade} at an new position, shifting the columns
     * in between.
     *
     * @param moved The {@link ColumnFacade} to move
     * @param hlRef The headline position, where the {@link ColumnFacade} should be
     *              moved to.
     * @return True, if the column was moved to the right (the hlMov Column is
     *         located before the hlRef Column)
     */
    public boolean moveColumn(ColumnFacade moved, HeadlineFacade hlRef) {

        // Example with headlines A,B,C,D holding a,b,c,d. Moving b onto D shifts c and d left,
        // giving A:a,B:c,C:d,D:b, and returns true. Moving c onto A gives A:c,B:a,C:b,D:d and
        // returns false.
        ColumnFacade ref = columns.get(hlRef);

        // Dropping a column onto itself returns false without sending any notification.
        if(moved == ref)
            return false;

        // get the position of our moved column
        HeadlineFacade hlMov = null;
        for(HeadlineFacade hl : columns.keySet()){
            ColumnFacade col = columns.get(hl);
            if(col == moved){
                hlMov = hl;
                break;
            }
        }


        ColumnFacade facade = null;
        HeadlineFacade hlTemp = null;
        boolean moveRight = false;
        List<ColumnFacade> changed = new ArrayList<ColumnFacade>();
        Iterator<HeadlineFacade> it = controller.headlines.iterator();
        while (it.hasNext()) {
            HeadlineFacade hl = it.next();
            if(hl == null)
                continue;

            if(moveRight){  // move to next column (left to right)

                facade = columns.get(hl);
                columns.put(hlTemp, facade);
                changed.add(facade);
                hlTemp = hl;


                // If the target headline has no column, the moved column ends up at the last
                // headline.
                if(hl == hlRef || (ref == null && !it.hasNext())){
                    columns.put(hl, moved);
                    changed.add(moved);
                    break;
                }

            }
            else{ // move to previous column (right to left)

                // Until facade is set, the loop only looks for whichever comes first. Reaching the
                // reference means a move to the left, and reaching the moved column means a move
                // to the right.
                if(facade == null){
                    // we browse to the column directly before the move column
                    if(hl == hlRef){
                        facade = columns.get(hl);
                        columns.put(hl, moved);
                        changed.add(moved);
                    }
                    else if (hl == hlMov){
                        moveRight = true;
                        hlTemp = hl;
                    }
                    continue;
                }
                // Look for the column before this one..
                ColumnFacade temp = columns.get(hl);
                columns.put(hl, facade);
                changed.add(facade);
                if(temp != moved)
                    facade = temp;
                else break;
            }
        }

        // changed holds every facade whose headline changed, including the moved one.
        Notifier.notify(controller.COLUMNS_MOVED, changed);
        controller.notifyColumnAreaChanged();
        return moveRight;
    }


    /**
     * subViewsConnector is null until refresh has run.
     */
    public SubTableDescriptionController[] getSubViews() {
        return (SubTableDescriptionController[])
                subViewsConnector.getElementsWithoutNew();
    }

    public SubTableDescriptionController[] getAllSubViews() {
        return (SubTableDescriptionController[]) subViewsConnector.getAllElements();
    }




}
