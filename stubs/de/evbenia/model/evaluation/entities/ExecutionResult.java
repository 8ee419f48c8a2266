// Stand-in for the host's execution result: what an editing action produced (elements to select) and its problems.
package de.evbenia.model.evaluation.entities;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Message;

public class ExecutionResult
{
	/** null without problems */
	public Message problems;
	public List<EvaluationResultSegment> toSelect = new ArrayList<EvaluationResultSegment> ();
	/** the problems are a cover message that only counts with sub-messages */
	private boolean cover;

	/** @param result an element, a list of elements or null */
	@SuppressWarnings ("unchecked")
	public ExecutionResult (Object result, Message problems)
	{
		if (result instanceof EvaluationResultSegment)
			toSelect.add ((EvaluationResultSegment) result);
		else if (result instanceof List)
			toSelect.addAll ((List<EvaluationResultSegment>) result);
		this.problems = problems;
	}

	public ExecutionResult (Object result, II18nMsg problem)
	{
		this (result, problem != null ? Message.createInfoMessage (problem) : null);
	}

	/** A result that collects problems under the cover message; it has none until some are added. */
	public ExecutionResult (II18nMsg cover)
	{
		this (null, Message.createInfoMessage (cover));
		this.cover = true;
	}

	public void addProblems (Message more)
	{
		if (more == null)
			return;
		if (problems == null)
			problems = more;
		else if (more != problems)
			problems.add (more);
	}

	public void addResult (EvaluationResultSegment element)
	{
		if (element != null)
			toSelect.add (element);
	}

	public EvaluationResultSegment getFirstResult (boolean evenWithProblems)
	{
		return toSelect.isEmpty () || (!evenWithProblems && hasProblems ()) ? null : toSelect.get (0);
	}

	public boolean hasProblems ()
	{
		return problems != null && !(cover && problems.isEmpty ());
	}
}
