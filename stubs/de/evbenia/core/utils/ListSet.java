// Stand-in for the host's list set: a list that holds each element once, in the order added.
package de.evbenia.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ListSet<T> extends ArrayList<T>
{
	@Override
	public boolean add (T element)
	{
		return !contains (element) && super.add (element);
	}

	@Override
	public boolean addAll (Collection<? extends T> elements)
	{
		boolean changed = false;
		for (T element : elements)
		{
			changed |= add (element);
		}
		return changed;
	}

	public void reverse ()
	{
		Collections.reverse (this);
	}
}
