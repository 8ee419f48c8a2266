// Stand-in for the host's editor of an evaluation context: reaches the history manager that model changes run in.
package de.evbenia.model.evaluation.entities;

import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.ruleparsing.entities.ValidationContext;

public class ContextEditor
{
	private final ValidationContext validationCtx;

	public ContextEditor (ValidationContext validationCtx)
	{
		this.validationCtx = validationCtx;
	}

	public ModelHistoryManager getHistoryManager ()
	{
		return validationCtx != null && validationCtx.env != null
				? (ModelHistoryManager) validationCtx.env.getComponent ("HistoryManager") : null;
	}

	/**
	 * Opens the transaction that creating an element by the new line and setting its first value share; within an
	 * open transaction (pasting rows) the creation joins that one.
	 */
	public void startNewLineTransaction ()
	{
		ModelHistoryManager history = getHistoryManager ();
		if (history != null && history.getCurrentTransaction () == null)
			history.startCreateTransaction (false);
	}
}
