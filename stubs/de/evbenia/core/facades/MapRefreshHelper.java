// Stand-in for the host's map refresh helper: one facade per key for the element at the key's position.
package de.evbenia.core.facades;

import java.util.List;
import java.util.Map;

public abstract class MapRefreshHelper<E, K, F>
{
	/** Reuses the facade of the same element, creates the others, drops the facades of other keys. */
	public void refresh (List<E> elements, List<K> keys, Map<K, F> facades)
	{
		facades.keySet ().retainAll (keys);
		int index = 0;
		for (K key : keys)
		{
			if (key == null)
			{
				continue;
			}
			E element = elements != null && index < elements.size () ? elements.get (index) : null;
			index++;
			F facade = facades.get (key);
			if (!(facade instanceof IFacade) || ((IFacade<?>) facade).getElement () != element)
			{
				facade = createNewFacade (element, key);
			}
			if (facade == null)
			{
				facades.remove (key);
				continue;
			}
			if (facade instanceof IFacade)
			{
				((IFacade<?>) facade).refresh ();
			}
			facades.put (key, facade);
		}
	}

	/** A new facade for the element (null when there is none yet) of the key. */
	public abstract F createNewFacade (E element, K key);
}
