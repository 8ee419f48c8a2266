// Stand-in for the host's model transaction: its operations are the model's change events (and nested transactions);
// undo and redo of the outermost one notify TRANSACTION_COMMITTED with its changes, as a commit does, so views refresh.
package de.evbenia.model.history.entities.transactions;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.model.history.process.ModelHistoryManager;

public class ModelTransaction extends AbstractTransaction
{
	private static int replaying;
	private final String text;

	public ModelTransaction (String text)
	{
		this.text = text;
	}

	/** @return the change events of this transaction and the nested ones, in order (paste transactions as a whole) */
	public static List<IChangeOperation> getChanges (AbstractTransaction tr)
	{
		List<IChangeOperation> changes = new ArrayList<IChangeOperation> ();
		collect (tr, changes);
		return changes;
	}

	private static void collect (AbstractTransaction tr, List<IChangeOperation> changes)
	{
		if (tr instanceof PasteTextTransaction)
			changes.add (tr);
		if (tr.operations != null)
			for (IChangeOperation op : tr.operations)
				if (op instanceof AbstractTransaction)
					collect ((AbstractTransaction) op, changes);
				else if (op != null)
					changes.add (op);
	}

	@Override
	public void undo ()
	{
		replay (false);
	}

	@Override
	public void redo ()
	{
		replay (true);
	}

	private void replay (boolean redo)
	{
		replaying++;
		try
		{
			if (redo)
				redoChanges ();
			else
				undoChanges ();
		}
		finally
		{
			replaying--;
		}
		if (replaying == 0)
			Notifier.notify (ModelHistoryManager.TRANSACTION_COMMITTED, getChanges (this));
	}

	protected void undoChanges ()
	{
		super.undo ();
	}

	protected void redoChanges ()
	{
		super.redo ();
	}

	@Override
	public II18nMsg getMsg ()
	{
		return new I18NWrapper (text);
	}

	@Override
	public String toString ()
	{
		return text;
	}
}
