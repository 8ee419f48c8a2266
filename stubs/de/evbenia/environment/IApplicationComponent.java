// Stand-in for the host's application component: identified by id, initialized by priority level, then started.
package de.evbenia.environment;

public interface IApplicationComponent
{
	String getId ();

	double getPriorityLevel ();

	default void initialize (Environment env)
	{
	}

	default void start ()
	{
	}

	default void dispose ()
	{
	}
}
