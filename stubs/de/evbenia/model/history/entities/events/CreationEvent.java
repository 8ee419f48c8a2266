// Stand-in for the host's creation event: undo takes the new element out of its type, redo puts it back.
package de.evbenia.model.history.entities.events;

import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.model.elements.entities.TypedElement;

public class CreationEvent implements IChangeOperation
{
	public final TypedElement te;

	public CreationEvent (TypedElement te)
	{
		this.te = te;
	}

	public void undo ()
	{
		te.detach ();
	}

	public void redo ()
	{
		te.restore ();
	}

	@Override
	public String toString ()
	{
		return "created " + te;
	}
}
