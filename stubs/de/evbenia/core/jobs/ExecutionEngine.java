// Stand-in for the host's execution engine: runs a task at once in the calling thread; a failing task is logged.
package de.evbenia.core.jobs;

import java.util.ArrayDeque;
import java.util.Deque;

import de.evbenia.core.logging.Logger;

public class ExecutionEngine
{
	private static final ThreadLocal<Deque<Task>> running = ThreadLocal.withInitial (ArrayDeque::new);

	public static void execute (Task task)
	{
		Deque<Task> tasks = running.get ();
		tasks.push (task);
		try
		{
			task.execute ();
		}
		catch (RuntimeException e)
		{
			Logger.logInternalError (task, "task failed", e);
		}
		finally
		{
			tasks.pop ();
		}
	}

	/** The task running in this thread, null outside of any. */
	public static Task getActualTask ()
	{
		return running.get ().peek ();
	}
}
