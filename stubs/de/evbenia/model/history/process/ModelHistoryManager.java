// Stand-in for the host's history manager ("HistoryManager"): model changes run in its transactions; the model records
// its change events in the open one, and committing the outermost one notifies TRANSACTION_COMMITTED (data: the list
// of change events) and adds the value changes to the property history.
package de.evbenia.model.history.process;

import java.util.List;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.core.undo.UndoManager;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.model.history.entities.transactions.CopyTransaction;
import de.evbenia.model.history.entities.transactions.ModelTransaction;
import de.evbenia.model.history.entities.transactions.PasteTextTransaction;
import de.evbenia.model.history.entities.transactions.RelateTransaction;
import de.evbenia.model.history.persistence.DataHistoryPersistor;

public class ModelHistoryManager extends UndoManager implements IApplicationComponent
{
	/** the outermost model transaction was committed (data: List of IChangeOperation, the events and paste transactions) */
	public static final EventType TRANSACTION_COMMITTED = new EventType ();

	/** the manager whose open transaction takes the model's change events: the last one made */
	private static ModelHistoryManager active;
	private static int quiet;

	private final DataHistoryPersistor persistor = new DataHistoryPersistor ();
	private boolean hooked = true;

	public ModelHistoryManager ()
	{
		active = this;
	}

	public String getId ()
	{
		return "HistoryManager";
	}

	public double getPriorityLevel ()
	{
		return 3;
	}

	public DataHistoryPersistor getDataHistoryPersistor ()
	{
		return persistor;
	}

	//**** recording

	/** Adds a model change event to the open transaction; nothing while none is open, unhooked, or undoing/redoing. */
	public static void record (IChangeOperation op)
	{
		ModelHistoryManager mgr = active;
		if (mgr == null || !mgr.hooked || quiet > 0)
			return;
		AbstractTransaction tr = mgr.getCurrentTransaction ();
		if (tr != null)
			tr.operations.add (op);
	}

	/** Runs a change without recording it (undo and redo of events). */
	public static synchronized void quietly (Runnable change)
	{
		quiet++;
		try
		{
			change.run ();
		}
		finally
		{
			quiet--;
		}
	}

	/** Stops recording single events (a paste transaction collects its changes itself). */
	public void unhookEventUpdateListeners ()
	{
		hooked = false;
	}

	public void rehookEventUpdateListeners ()
	{
		hooked = true;
	}

	//**** transactions

	public void startCreateTransaction (boolean multiple)
	{
		addTransaction (new ModelTransaction (multiple ? "Create elements" : "Create element"));
	}

	/** Starts a transaction for setting or clearing values (element and property may be null). */
	public void startPropSetTransaction (Object element, Object pd)
	{
		addTransaction (new ModelTransaction ("Set values"));
	}

	public void startPasteTextTransaction ()
	{
		addTransaction (new PasteTextTransaction (persistor));
	}

	public CopyTransaction startCopyElementsTransaction (boolean deep)
	{
		CopyTransaction tr = new CopyTransaction (deep);
		addTransaction (tr);
		return tr;
	}

	public RelateTransaction startRelateTransaction ()
	{
		RelateTransaction tr = new RelateTransaction ();
		addTransaction (tr);
		return tr;
	}

	/** Commits the innermost open transaction; the outermost one notifies its changes. */
	@Override
	public boolean commitTransaction ()
	{
		AbstractTransaction closing = getCurrentTransaction ();
		boolean done = super.commitTransaction ();
		if (closing != null && getCurrentTransaction () == null)
		{
			List<IChangeOperation> changes = ModelTransaction.getChanges (closing);
			for (IChangeOperation op : changes)
				persistor.record (op);
			Notifier.notify (TRANSACTION_COMMITTED, changes);
		}
		return done;
	}
}
