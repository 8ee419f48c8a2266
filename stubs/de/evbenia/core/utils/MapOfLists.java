// Stand-in for the host's map of lists: a list of values per key.
package de.evbenia.core.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MapOfLists<K, V> extends HashMap<K, List<V>>
{
	/** The key's list, created when missing. */
	public List<V> getList (K key)
	{
		return computeIfAbsent (key, k -> new ArrayList<V> ());
	}

	public void addElement (K key, V value)
	{
		getList (key).add (value);
	}

	/** The key's list, empty when missing. */
	public List<V> getElements (Object key)
	{
		List<V> list = get (key);
		return list != null ? list : Collections.<V>emptyList ();
	}

	public Set<V> getAllElements ()
	{
		Set<V> all = new LinkedHashSet<V> ();
		for (List<V> list : values ())
		{
			all.addAll (list);
		}
		return all;
	}
}
