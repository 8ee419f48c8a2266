// Stand-in for the host's configurable action: known by its name.
package de.evbenia.core.actions;

public abstract class Action
{
	public String name;
}
