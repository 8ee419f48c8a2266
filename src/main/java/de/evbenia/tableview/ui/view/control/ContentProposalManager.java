/*
 * Supplies content-assist proposals for table cells holding relation values. prepareBaseElement
 * must run first to store the navigation path, current element and evaluation context.
 * calculateProposals then fills the shared proposal list from EditRelationHandler.
 * getFilteredProposals narrows and sorts that list by the typed prefix, and processProposal
 * records the chosen element for getSelectedElement.
 */
package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.text.managed.IPartition;
import de.evbenia.core.text.managed.IProposalManager;
import de.evbenia.core.utils.KeyValuePair;
import de.evbenia.core.utils.ThreadsafeList;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.process.EditRelationHandler;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Handler for the content assistant used for table cells with relation values.
 * 
 *
 */
public class ContentProposalManager implements IProposalManager {

	/**
	 * Column's NavigationSegment.
	 */
	private NavigationSegment path;
	/**
	 * List of possible filter elements without user entered filter.
	 */
	private final ThreadsafeList<ElementProposal> proposals = new ThreadsafeList<ElementProposal>() {};
	/**
	 * Value the user selected from the lists of content assistant proposals.
	 */
	private TypedElement selected;
	/**
	 * Base evaluation context
	 */
	private EvaluationContext ctx;
	/**
	 * The column this ContentProposalManager belongs to.
	 */
	private ColumnFacade column;

	/**
	 * Constructor
	 */
	public ContentProposalManager( ColumnFacade column ) {
		this.column = column;
	}

	public void prepareBaseElement( NavigationSegment path, TypedElement te, EvaluationContext ctx ) {
		this.path = path;
		this.selected = te; 
		this.ctx = ctx;
	}

	public boolean needCalculation( IPartition partition, int caret) {
		return false;
	}

	public void calculateProposals( IPartition partition, int caret ) {
		// Proposals are computed only when no partition is given; otherwise the earlier list is
		// left as it is.
		if ( partition != null )
			return;
		try {
			// Clearing first means a failed evaluation, whose EvaluationException is swallowed
			// below, leaves the list empty rather than stale.
			proposals.clear();
			List<KeyValuePair<TypedElement>> list = 
					EditRelationHandler.collectRelationProposals( column.getFormatter(), path, ctx );
			if ( !list.isEmpty() ) {
				// add empty element for an "erase".
				proposals.add( new ElementProposal( "", null, true) );
				// The first pair decides for every entry whether proposals sort by element or by
				// label: true when that element's text equals its label.
				boolean isElementItself = list.get( 0 ).value.toString().equals( list.get( 0 ).key );
				for( KeyValuePair<TypedElement> kvp : list )
					proposals.add( new ElementProposal( kvp.key, kvp.value, isElementItself ) );
			}
			
		} catch (EvaluationException ignore) {
		}
	}

	public List<MenuElement> getFilteredProposals( String filter ) {
		List<MenuElement> results = new ArrayList<MenuElement>();
		// add possible values fitting to the filter's first characters - 
		if ( proposals != null )
			for( ElementProposal ep : proposals ) { 
				// A null entry ends the scan, so entries after it are not offered.
				if ( ep == null )
					break;
				// Matching is a prefix test against the lowercased label; an empty filter keeps
				// every entry, including the blank erase entry.
				if ( filter.isEmpty() || ep.getLabel().toLowerCase().startsWith( filter ) )
					results.add( ep );
			}
		// ElementProposal.compareTo sorts by element when isElementItself is set, otherwise by
		// label key.
		Collections.sort( results );
		return results;
	}

	public int processProposal( MenuElement selected ) {
		// The cast assumes the menu element came from getFilteredProposals; picking the blank
		// erase entry sets the selection to null.
		this.selected = ElementProposal.class.cast( selected ).element;
		Notifier.notify( PROPOSAL_SELECTED, ElementProposal.class.cast( selected ).getLabel() );
		return 0;
	}

	public IElement getSelectedElement() {
		return selected;
	}

	public Map<String, RGB> getColorMap() {
		return null;
	}

}
