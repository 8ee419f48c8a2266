// Stand-in for the host's window key: a name under an optional parent key; equal by value, shown as "parent -> key".
package de.evbenia.core.ui.workbench.control;

import java.util.Objects;

public class WindowKey
{
	public WindowKey parent;
	private final String key;

	public WindowKey (String key)
	{
		this (key, null);
	}

	public WindowKey (String key, WindowKey parent)
	{
		this.key = key;
		this.parent = parent;
	}

	@Override
	public boolean equals (Object obj)
	{
		return obj instanceof WindowKey && Objects.equals (key, ((WindowKey) obj).key)
			&& Objects.equals (parent, ((WindowKey) obj).parent);
	}

	@Override
	public int hashCode ()
	{
		return Objects.hash (key, parent);
	}

	@Override
	public String toString ()
	{
		return parent != null ? parent + " -> " + key : key;
	}
}
