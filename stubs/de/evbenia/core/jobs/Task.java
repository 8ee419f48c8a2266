// Stand-in for the host's background task: work with a message and a progress count; it runs synchronously here.
package de.evbenia.core.jobs;

import de.evbenia.core.logging.II18nMsg;

public abstract class Task
{
	public II18nMsg msg;

	int steps;
	int done;

	public Task ()
	{
	}

	/** A task with a message; the flag (cancelable in the host) has no effect here. */
	public Task (II18nMsg msg, boolean cancelable)
	{
		this.msg = msg;
	}

	public void execute ()
	{
	}

	public void setMsg (II18nMsg msg)
	{
		this.msg = msg;
	}

	public void startProgressTask (II18nMsg msg, int steps)
	{
		this.msg = msg;
		this.steps = steps;
		this.done = 0;
	}

	public void stepProgress ()
	{
		done++;
	}
}
