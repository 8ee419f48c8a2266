// Stand-in for the host's undo manager: nested open transactions, committed steps to undo and redo.
package de.evbenia.core.undo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

public abstract class UndoManager
{
	/** Open transactions, the outermost first. */
	private final List<AbstractTransaction> open = new ArrayList<AbstractTransaction> ();
	private final Deque<AbstractTransaction> undoSteps = new ArrayDeque<AbstractTransaction> ();
	private final Deque<AbstractTransaction> redoSteps = new ArrayDeque<AbstractTransaction> ();

	public UndoManager getUndoManager ()
	{
		return this;
	}

	/** Opens a transaction, nested in the current one if there is one. */
	public synchronized void addTransaction (AbstractTransaction tr)
	{
		if (!open.isEmpty ())
		{
			getCurrentTransaction ().add (tr);
		}
		open.add (tr);
	}

	/** Adds a complete transaction to the current one, or as an undo step of its own. */
	public synchronized void addAndCommitTransaction (AbstractTransaction tr)
	{
		if (open.isEmpty ())
		{
			pushStep (tr);
		}
		else
		{
			getCurrentTransaction ().add (tr);
		}
	}

	/** Closes the innermost open transaction; the outermost one becomes an undo step. False when none is open. */
	public synchronized boolean commitTransaction ()
	{
		if (open.isEmpty ())
		{
			return false;
		}
		AbstractTransaction tr = open.remove (open.size () - 1);
		// a step that changed nothing is no undo step
		if (open.isEmpty () && tr.hasEvents ())
		{
			pushStep (tr);
		}
		return true;
	}

	/** Undoes what the innermost open transaction did so far and drops it. */
	public synchronized void rollbackCurrentTransaction ()
	{
		if (open.isEmpty ())
		{
			return;
		}
		AbstractTransaction tr = open.remove (open.size () - 1);
		tr.undo ();
		if (!open.isEmpty ())
		{
			getCurrentTransaction ().operations.remove (tr);
		}
	}

	/** The innermost open transaction, null when none is open. */
	public synchronized AbstractTransaction getCurrentTransaction ()
	{
		return open.isEmpty () ? null : open.get (open.size () - 1);
	}

	/** The outermost open transaction, else the last committed undo step. */
	public synchronized AbstractTransaction getTopTransaction ()
	{
		return !open.isEmpty () ? open.get (0) : undoSteps.peek ();
	}

	/** Whether there are steps to undo or to redo (an undone step may have been saved before it was undone). */
	public synchronized boolean hasUndoTransactions ()
	{
		return !undoSteps.isEmpty () || !redoSteps.isEmpty ();
	}

	/** Undoes the last undo step; false when there is none. */
	public boolean undo ()
	{
		return moveStep (undoSteps, redoSteps, AbstractTransaction::undo);
	}

	/** Redoes the last undone step; false when there is none. */
	public boolean redo ()
	{
		return moveStep (redoSteps, undoSteps, AbstractTransaction::redo);
	}

	/** Moves the last step of one stack onto the other, then undoes or redoes it; false when there is none. */
	private boolean moveStep (Deque<AbstractTransaction> from, Deque<AbstractTransaction> to, Consumer<AbstractTransaction> action)
	{
		AbstractTransaction tr;
		synchronized (this)
		{
			if (from.isEmpty ())
			{
				return false;
			}
			tr = from.pop ();
			to.push (tr);
		}
		action.accept (tr);
		return true;
	}

	private void pushStep (AbstractTransaction tr)
	{
		undoSteps.push (tr);
		redoSteps.clear ();
	}
}
