// Stand-in for the host's archive loader: brings archived property history records back into the history.
package de.evbenia.model.history.process;

import de.evbenia.environment.Environment;

public class ArchiveHistoryHandler
{
	private final Environment env;

	public ArchiveHistoryHandler (Environment env)
	{
		this.env = env;
	}

	/** Loads the archived records of a type id and pk (-1: all). */
	public void loadArchivedHistory (int typeId, int pk)
	{
		ModelHistoryManager history = env != null ? (ModelHistoryManager) env.getComponent ("HistoryManager") : null;
		if (history != null)
			history.getDataHistoryPersistor ().loadArchived (typeId, pk);
	}
}
