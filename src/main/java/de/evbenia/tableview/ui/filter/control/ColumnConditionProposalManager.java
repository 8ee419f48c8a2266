package de.evbenia.tableview.ui.filter.control;

import de.evbenia.core.activities.IDataWrapper;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.text.managed.IPartition;
import de.evbenia.core.text.managed.IProposalManager;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.IfElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.LineFacade;
import de.evbenia.tableview.ui.view.control.CellElement;
import de.evbenia.tableview.ui.view.control.FilterElement;
import de.evbenia.tableview.ui.view.control.LineElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An extended proposal manager, especially needed to compute proposals for the row element
 * of a the filter table parts for views.
 *
 */
public class ColumnConditionProposalManager  implements IProposalManager{

    /** Will cause test outputs if true. */
    private static final boolean PEFORMANCE_TEST = false;

    /** The client instance it provides text proposals for. */
    private ColumnConditionFacade facade;

    /** The view filter controller the clients work with.*/
    private final ViewFilterController  controller;

    /**
     *   The current proposal list for the latest used column,
     */
    private List<FilterElement>  proposals = null;

    /* #########################################################################
     * ############################ Basic Methods ##############################
     * ######################################################################### */

    /**
     *   Creates a new column condition proposal manager.
     *
     * @param controller   the view filter controller associated with the manager
     */
    public ColumnConditionProposalManager(ViewFilterController  controller) {
        this.controller = controller;
    }


    /**
     *   Sets the column facade instance whose proposals and selected element
     * are provided.
     *
     * @param facade   the new client as a column facade instance
     */
    public void setColumn(ColumnConditionFacade  facade) {
        this.facade = facade;
    }


    /**
     *   Checks if it is necessary to recompute the proposals.
     *When editing the filter column, the presented proposals are cached.
     * If {@code 0} is the caret position, the cache is cleared and newly computed.
     *
     * @param partition an arbitrary partition
     * @param caret   the current caret offset within the partition
     *
     * @return <code>true</code> if a recalculation is necessary
     */
    @Override
    public boolean needCalculation(IPartition partition, int caret) {
        // Any other caret position keeps the cached list, so further typing only filters it.
        if (caret == 0)
            this.controller.removeColumnFilter(facade);

        return (caret == 0);
    }




    /* #########################################################################
     * ############################ Some Convenience ###########################
     * ######################################################################### */

    /**
     *   Computes the proposal list for the current column facade.
     *
     * @param partition the current partition within which the caret has been moved
     * @param caret   the current caret offset
     */
    @Override
    public void calculateProposals(IPartition  partition, int  caret) {
        // The result is ignored because calculateFilterElements stores the list in proposals
        // itself.
        calculateFilterElements(facade);
    }


    /**
     *   Gets all proposals that are currently cached.
     *
     * @param key   the filtering key
     *
     * @return  list of filtered proposals
     */
    @Override
    public  List<MenuElement> getFilteredProposals(String key) {
        List<MenuElement>  results = new ArrayList<MenuElement>();

        // Before the first calculation nothing is proposed.
        if (proposals == null)
            return results;

        for (FilterElement candidate : this.proposals) {
            // A null entry ends the scan, and the candidates after it are left out.
            if (candidate == null)
                return results;
            // Only the label is lowercased; the key is compared as given, so a key with upper-case
            // letters matches nothing.
            if (candidate.getLabel().toLowerCase().startsWith(key))
                results.add(candidate);
        }

        return results;
    }




    /* #########################################################################
     * ############### Additional - Specifica - Methods for Views ################
     * ######################################################################### */

    /**
     *   Gets the value of the currently selected filter element or
     * an empty string if there is no corresponding filter.
     *
     * @return   the currently selected filter term
     */
    @Override
    public String getSelectedElement() {
        // setColumn must have been called first; facade is dereferenced without a check.
        return (facade.filter != null) ? facade.filter.getLabel() : "";
    }


    @Override
    public Map<String, RGB> getColorMap() {
        return null;
    }


    /**
     *   Processes a selected proposal by setting it as the filter element of the facade.
     *
     * @param result   the proposal candidates - which to accept to use as a result of the proposal
     *
     * @return  the length of the used proposal
     */
    @Override
    public int  processProposal(MenuElement  result) {
        // The result must be a FilterElement. getFilteredProposals only ever returns such
        // elements.
        FilterElement filter = (FilterElement) result;

        facade.setFilterElement(filter);

        // Listeners are notified after the facade holds the new filter.
        Notifier.notify(IProposalManager.PROPOSAL_SELECTED, filter.getLabel());

        return filter.getLabel().length();
    }






    /* #########################################################################
     * ########################### Proposal Calculation ########################
     * ######################################################################### */

    /**
     *   Creates a list of filter elements from all possible cell entries of the affected column.
     * The result is intended for asssistance during the definition of view filter parts or when running
     *  available filters.
     *
     * @param facade      the column facade to compute the cache for
     *
     * @return   a list of all elements maintained in the selected column
     */
    public List<FilterElement> calculateFilterElements(ColumnConditionFacade  facade) {
        long  t = System.currentTimeMillis();

        // Without a headline an immutable empty list is returned, and proposals is left unchanged.
        if ((facade == null) || (facade.headline == null))
            return Collections.emptyList();

        try {
            // create the list, only if not already created earlier
            ColumnFacade cFacade= facade.getColumnFacade();
            // The cache is keyed by column facade. A hit is the very list stored in the
            // controller, so this list and the controller's cache are the same object.
            this.proposals = this.controller.columnFilterCandidates.get(cFacade);
            if (this.proposals != null)
                return this.proposals;
            // The early returns below leave this empty list uncached, so the next call scans the
            // table again.
            this.proposals = new ArrayList<FilterElement>();

            IElement element;

            // search all candidates for the list
            TableManager mgr = facade.getClientTableManager();
            if (mgr == null) {
                return this.proposals;
            }

            TreeColumn  column = null;
            for (TreeColumn  tColumn : mgr.columns) {
                // Columns are matched by identity with the headline instance.
                if (tColumn.getData() == facade.headline) {
                    column = tColumn;
                    break;
                }
            }
            if (column == null) {
                return this.proposals;
            }
            boolean addEmpty = false;

            Set<IElement>  candidates = new HashSet<IElement>();

            TreeLine line = mgr.getFirstLine();
            while (line != null) {
                LineFacade lfacade = ((LineElement)line.data).lineFacade;
                TypeDefinition  td = lfacade.getResultingType();

                TreeCell  cell = line.getCell(column);
                // Only lines whose resulting type is the same instance as the condition's type
                // contribute.
                if ((td != null) && (facade.td == td) && (cell != null)) {
                    CellElement cElements = (CellElement)cell.data;

                    if ((cElements == null) || (cElements.elements.isEmpty())) {
                        // An empty cell on the new line is ignored. Any other empty cell makes the
                        // empty filter a proposal.
                        if (!cell.line.isNewLine)
                            addEmpty = true;
                    }
                    else {
                        for (Iterator i = cElements.elements.iterator(); i.hasNext();) {
                            element = (IElement) i.next();

                            /* Extract the decorated elements. */
                            while ((element instanceof IDataWrapper) && !(element instanceof IfElement))
                                element = (IElement) ((IDataWrapper) element).getElement();

                            // The set merges equal elements found on different lines.
                            candidates.add(element);
                        }
                    }
                }
                line = line.getSuccessor(1);
            }

            if (candidates.isEmpty())
                return this.proposals;

            IOperand path = cFacade.getCorrectPath();
            if (path == null)
                return this.proposals;

            Set<FilterElement> filterCandidates = new HashSet<FilterElement>();
            for (Iterator i = candidates.iterator(); i.hasNext();) {
                element = (IElement) i.next();
                String  label = (String) cFacade.getFormatter().format(element);
                FilterElement  filterElement = new FilterElement(label, path, element, facade);
                filterCandidates.add(filterElement);
            }

            List<FilterElement> sorted = new ArrayList<FilterElement>();
            sorted.addAll(filterCandidates);
            try {
                // FilterElement's natural order is used. If sorting throws a NullPointerException,
                // the list keeps the iteration order of the hash set.
                Collections.sort(sorted);
            }
            catch (NullPointerException  e) {
                // the candidates are kept unsorted
            }


            if ((PEFORMANCE_TEST) && (System.currentTimeMillis() - t > 500))
                System.out.println("FILTER Time for candidating: " + (System.currentTimeMillis() - t));

            // add empty element if not already there
            if (addEmpty) {
                // The empty filter is placed first, ahead of the sorted candidates, and only when
                // no equal candidate exists. It is added to the set after sorted was copied, so it
                // appears only once.
                FilterElement empty = facade.createEmptyFilter();
                if ((empty != null) && (!filterCandidates.contains(empty))) {
                    filterCandidates.add(empty);
                    this.proposals.add(empty);
                }
            }

            this.proposals.addAll(sorted);
            // Only a fully computed list is cached; every early return skips this step.
            this.controller.columnFilterCandidates.put(cFacade, proposals);
        }
        catch (Throwable  t2) {
            // Any failure is printed, and the list built so far is returned without being cached.
            t2.printStackTrace();
        }

        return this.proposals;
    }


}
