// Stand-in for the host's transaction of copying (duplicating) an element.
package de.evbenia.model.history.entities.transactions;

import de.evbenia.model.elements.entities.TypedElement;

public class CopyTransaction extends ModelTransaction
{
	/** the element that was copied */
	public TypedElement te;

	public CopyTransaction (boolean deep)
	{
		super (deep ? "Copy with children" : "Copy");
	}
}
