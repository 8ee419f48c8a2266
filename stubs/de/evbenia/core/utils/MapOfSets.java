// Stand-in for the host's map of sets: a set of values per key.
package de.evbenia.core.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MapOfSets<K, V> extends HashMap<K, Set<V>>
{
	/** The key's set, created when missing. */
	public Set<V> getList (K key)
	{
		return computeIfAbsent (key, k -> new LinkedHashSet<V> ());
	}

	public void addElement (K key, V value)
	{
		getList (key).add (value);
	}

	/** The key's set, empty when missing. */
	public Set<V> getElements (Object key)
	{
		Set<V> set = get (key);
		return set != null ? set : Collections.<V>emptySet ();
	}

	/** A copy with copied sets. */
	public MapOfSets<K, V> getCopy ()
	{
		MapOfSets<K, V> copy = new MapOfSets<K, V> ();
		for (Map.Entry<K, Set<V>> entry : entrySet ())
		{
			copy.put (entry.getKey (), new LinkedHashSet<V> (entry.getValue ()));
		}
		return copy;
	}
}
