// Stand-in for the host's evaluation exception: an evaluation or editing problem with its message.
package de.evbenia.model.evaluation.process;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Message;

public class EvaluationException extends Exception
{
	private final Message problems;

	public EvaluationException (II18nMsg key)
	{
		this (Message.createInfoMessage (key));
	}

	public EvaluationException (Message problems)
	{
		super (problems != null && problems.key != null ? problems.key.getKey () : null);
		this.problems = problems;
	}

	public Message getProblems ()
	{
		return problems;
	}
}
