// Stand-in for the host's action handler: runs an action on its arguments.
package de.evbenia.core.actions;

public interface IActionHandler
{
	void run (Object[] args);

	String getActionDescription ();
}
