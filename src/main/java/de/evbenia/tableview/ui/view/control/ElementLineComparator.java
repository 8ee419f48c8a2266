/*
 * Orders table lines by the element lists in the sort column. Lines without data come first, then
 * cells with no elements, and the rest compare their lists element by element.
 */
package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.ui.treetable.control.LineComparator;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.model.elements.entities.IElement;

import java.util.List;

public class ElementLineComparator extends LineComparator {

	@Override
	@SuppressWarnings( "unchecked" )
	protected int internalCompare(TreeLine line1, TreeLine line2) {
		try {
			if ( line1.data.getData() == null )
				return line2.data.getData() == null ? 0 : -1;
			if ( line2.data.getData() == null )
				return 1;
			List<IElement> elements1 = 
					(List<IElement>) line1.getCell( sortColumn ).data.getData();
			List<IElement> elements2 = 
					(List<IElement>) line2.getCell( sortColumn ).data.getData();
			boolean empty1 = elements1 == null || elements1.isEmpty();
			boolean empty2 = elements2 == null || elements2.isEmpty();
			if ( empty1 && empty2 )
				return 0;
			if ( empty1 )
				return -1;
			if ( empty2 )
				return 1;
			// Walks both lists in step and the first unequal pair decides; a list that ends sooner
			// sorts lower, e.g. [a] before [a, b].
			for( int i = 0; true; i++ ) {
				IElement element1 = i < elements1.size() ? elements1.get( i ) : null;
				IElement element2 = i < elements2.size() ? elements2.get( i ) : null;
				if ( element1 != null && element2 != null ) {
					int result = element1.compareTo( element2 );
					if ( result != 0 )
						return result;
				}	else 
					if ( element1 == null )
						return element2 == null ? 0 : -1;
					else
						if ( element2 == null )
							return 1;
			}
		} catch( NullPointerException ex ) {
		}
		// Reached only after a NullPointerException, such as a missing cell, and the two lines
		// then count as equal.
		return 0;
	}

	
	
}
