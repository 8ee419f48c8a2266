// Stand-in for the host's relation change event (both sides): undo removes an added relation or adds a removed one back.
package de.evbenia.model.history.entities.events;

import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class RelationEvent implements IChangeOperation
{
	public final PropertyChange history;
	/** the element related or unrelated */
	public final Object related;
	public final boolean added;
	private final int index;

	public RelationEvent (TypedElement te, PropertyDefinition pd, TypedElement related, boolean added, int index)
	{
		history = new PropertyChange (te, pd, added ? null : related, added ? related : null);
		this.related = related;
		this.added = added;
		this.index = index;
	}

	public void undo ()
	{
		ModelHistoryManager.quietly (() -> apply (!added));
	}

	public void redo ()
	{
		ModelHistoryManager.quietly (() -> apply (added));
	}

	private void apply (boolean add)
	{
		if (add)
			history.te.relate (history.pd, (TypedElement) related, index);
		else
			history.te.unrelate (history.pd, (TypedElement) related);
	}

	@Override
	public String toString ()
	{
		return history.te + "." + history.pd.getName () + (added ? " + " : " - ") + related;
	}
}
