// Stand-in for the host's transaction of copying (duplicating) an element: its operations are the change events.
package de.evbenia.model.history.entities.transactions;

import java.util.ArrayList;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.model.elements.entities.TypedElement;

public class CopyTransaction extends AbstractTransaction
{
	/** the element that was copied */
	public TypedElement te;
	private final boolean deep;

	public CopyTransaction (boolean deep)
	{
		this.deep = deep;
		operations = new ArrayList<IChangeOperation> ();
	}

	@Override
	public II18nMsg getMsg ()
	{
		return new I18NWrapper ((deep ? "Copy with children " : "Copy ") + (te != null ? te : ""));
	}
}
