// Stand-in for the host's transaction: an undo step made of change operations, nested transactions among them.
package de.evbenia.core.undo;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;

public abstract class AbstractTransaction implements IChangeOperation
{
	public List<IChangeOperation> operations = new ArrayList<IChangeOperation> ();

	public boolean hasEvents ()
	{
		return !operations.isEmpty ();
	}

	/** Undoes the operations, the last one first. */
	@Override
	public void undo ()
	{
		for (int i = operations.size () - 1; i >= 0; i--)
		{
			operations.get (i).undo ();
		}
	}

	@Override
	public void redo ()
	{
		for (IChangeOperation op : new ArrayList<IChangeOperation> (operations))
		{
			op.redo ();
		}
	}

	public abstract II18nMsg getMsg ();

	/** Adds a nested transaction, also to a step that is already committed. */
	public void add (AbstractTransaction child)
	{
		operations.add (child);
	}

	@Override
	public String toString ()
	{
		return getMsg () != null ? I18NMessages.getMessage (getMsg ()) : getClass ().getSimpleName ();
	}
}
