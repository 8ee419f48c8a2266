// Stand-in for the host's activity provider: gives the menu entries for a context.
package de.evbenia.core.activities;

public interface IActivityProvider
{
	MenuElementContainer getEntries (ActivityContext ctx);

	default boolean hasEntries (ActivityContext ctx)
	{
		return false;
	}
}
