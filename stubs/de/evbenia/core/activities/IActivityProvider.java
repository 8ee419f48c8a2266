// Stand-in for the host's activity provider: gives the menu entries for a context.
package de.evbenia.core.activities;

public interface IActivityProvider
{
	default MenuElementContainer getEntries (ActivityContext ctx)
	{
		return null;
	}

	default boolean hasEntries (ActivityContext ctx)
	{
		return false;
	}
}
