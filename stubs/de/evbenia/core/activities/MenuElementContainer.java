// Stand-in for the host's menu: an ordered list of menu elements, optionally of a provider.
package de.evbenia.core.activities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuElementContainer
{
	public final IActivityProvider provider;

	/** Index of the element to show as the current one, -1 for none. */
	public int refIndex = -1;

	private final List<MenuElement> elements = new ArrayList<MenuElement> ();

	public MenuElementContainer ()
	{
		this (null);
	}

	public MenuElementContainer (IActivityProvider provider)
	{
		this.provider = provider;
	}

	public synchronized void addElement (MenuElement element)
	{
		if (element != null)
		{
			elements.add (element);
		}
	}

	public synchronized void addAll (List<? extends MenuElement> list)
	{
		for (MenuElement element : list)
		{
			addElement (element);
		}
	}

	public void addAll (MenuElementContainer other)
	{
		addAll (java.util.Arrays.asList (other.getElements ()));
	}

	public synchronized MenuElement[] getElements ()
	{
		return elements.toArray (new MenuElement[elements.size ()]);
	}

	public synchronized boolean isEmpty ()
	{
		return elements.isEmpty ();
	}

	public synchronized void sort ()
	{
		Collections.sort (elements);
	}

	public synchronized void clear ()
	{
		elements.clear ();
		refIndex = -1;
	}

	public void dispose ()
	{
		clear ();
	}
}
