// Stand-in for the host's list sorted map: a map that keeps its keys in the order they were put.
package de.evbenia.core.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ListSortedMap<K, V> extends LinkedHashMap<K, V>
{
	public List<K> keyList ()
	{
		return new ArrayList<K> (keySet ());
	}
}
