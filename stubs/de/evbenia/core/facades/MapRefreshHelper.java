// Stand-in for the host's map refresh helper: one facade per key for the element at the key's position.
package de.evbenia.core.facades;

import java.util.List;
import java.util.Map;

public abstract class MapRefreshHelper<A, B, C>
{
	/** Reuses the facade of the same element, creates the others, drops the facades of other keys. */
	public void refresh (List<A> elements, List<B> keys, Map<B, C> facades)
	{
		facades.keySet ().retainAll (keys);
		int index = 0;
		for (B key : keys)
		{
			if (key == null)
			{
				continue;
			}
			A element = elements != null && index < elements.size () ? elements.get (index) : null;
			index++;
			C facade = facades.get (key);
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
	public abstract C createNewFacade (A element, B key);
}
