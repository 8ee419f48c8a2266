// Stand-in for the host's activity: something a menu entry runs.
package de.evbenia.core.activities;

public interface IActivity
{
	default void run ()
	{
	}
}
