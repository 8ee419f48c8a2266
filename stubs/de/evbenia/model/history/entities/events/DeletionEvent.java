// Stand-in for the host's deletion event (recorded after the element's relation events): undo restores the element.
package de.evbenia.model.history.entities.events;

import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.model.elements.entities.TypedElement;

public class DeletionEvent implements IChangeOperation
{
	public final TypedElement te;

	public DeletionEvent (TypedElement te)
	{
		this.te = te;
	}

	public void undo ()
	{
		te.restore ();
	}

	public void redo ()
	{
		te.detach ();
	}

	@Override
	public String toString ()
	{
		return "deleted " + te;
	}
}
