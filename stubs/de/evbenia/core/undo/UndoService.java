// Stand-in for the host's undo service: the registered undo managers; undo and redo go to the last registered one.
package de.evbenia.core.undo;

import java.util.ArrayList;
import java.util.List;

public class UndoService
{
	private static UndoService defaultService;

	private final List<UndoManager> managers = new ArrayList<UndoManager> ();

	/** Set while changes shall not be kept for saving. */
	public boolean dontSave;

	/** The started service; one is started when none is. */
	public static synchronized UndoService getDefault ()
	{
		if (defaultService == null)
		{
			new UndoService ().start ();
		}
		return defaultService;
	}

	public void start ()
	{
		synchronized (UndoService.class)
		{
			defaultService = this;
		}
	}

	/** Registers a manager, or brings it to the front again: it becomes the active one. */
	public synchronized void registerUndoManager (UndoManager mgr)
	{
		managers.remove (mgr);
		if (mgr != null)
		{
			managers.add (mgr);
		}
	}

	public synchronized void unregisterUndoManager (UndoManager mgr)
	{
		managers.remove (mgr);
	}

	/** The active manager, null when none is registered. */
	public synchronized UndoManager getActiveUndoManager ()
	{
		return managers.isEmpty () ? null : managers.get (managers.size () - 1);
	}

	public boolean undo ()
	{
		UndoManager mgr = getActiveUndoManager ();
		return mgr != null && mgr.undo ();
	}

	public boolean redo ()
	{
		UndoManager mgr = getActiveUndoManager ();
		return mgr != null && mgr.redo ();
	}
}
