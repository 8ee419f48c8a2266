// Stand-in for the host's collection helpers.
package de.evbenia.core.utils;

import java.util.ArrayList;
import java.util.List;

public class CollectionsUtil
{
	/** A copy of the list, null for null. */
	public static <T> List<T> getCopy (List<T> list)
	{
		return list != null ? new ArrayList<T> (list) : null;
	}
}
