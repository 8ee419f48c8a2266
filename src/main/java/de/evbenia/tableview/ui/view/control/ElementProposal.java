package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.model.elements.entities.TypedElement;

/**
 * Proposal describing a concrete element.
 */
public class ElementProposal extends MenuElement {

	public TypedElement element;
	/**
	 * When true, proposals are ordered by their elements; otherwise by label.
	 */
	private boolean isElementItself;
	
	/**
	 * Constructor
	 * @param label Label to dispaly.
	 * @param element Element represented by this entry.
	 * @param isElementItself NavigationSegment points to elements.
	 */
	public ElementProposal( String label, TypedElement element, boolean isElementItself) {
		super( new I18NWrapper( label ) );
		this.element = element;
		this.isElementItself = isElementItself;
	}

	@Override
	public boolean equals( Object obj ) {
		// Equality is by element identity, so all proposals with a null element, like the erase
		// entry, are equal to each other.
		if ( obj instanceof ElementProposal )
			if ( ((ElementProposal) obj ).element == element )
				return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: identical elements give the same hash, and null gives 0.
		return element != null ? element.hashCode() : 0;
	}

	@Override
	public int compareTo( MenuElement o) {
		// Element order applies only if this proposal has an element; the erase entry falls back
		// to the label key, where the empty label sorts before any other.
		if( element != null && isElementItself && o instanceof ElementProposal )
			return element.compareTo( ( (ElementProposal) o).element );
		return o != null && o.getMsg() != null && msg != null ? 
				msg.getKey().compareTo( o.getMsg().getKey() ) : 0;
	}
}
