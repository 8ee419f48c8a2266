// Stand-in for the host's list refresh helper: facades in line with the elements, reused for elements already present.
package de.evbenia.core.facades;

import java.util.ArrayList;
import java.util.List;

public abstract class ListRefreshHelper<K, V>
{
	/** Keeps the facades of elements still present (see notifyChanged), creates the others, refreshes all. */
	public void refresh (List<K> elements, List<V> facades)
	{
		List<V> old = new ArrayList<V> (facades);
		List<V> result = new ArrayList<V> ();
		for (K element : elements)
		{
			V facade = find (old, element);
			if (facade != null)
			{
				old.remove (facade);
				if (!notifyChanged (facade))
				{
					continue;
				}
			}
			else
			{
				facade = createNewFacade (element);
				if (facade == null)
				{
					continue;
				}
			}
			if (facade instanceof IFacade)
			{
				((IFacade<?>) facade).refresh ();
			}
			result.add (facade);
		}
		facades.clear ();
		facades.addAll (result);
	}

	/** A new facade for the element, null for none. */
	protected abstract V createNewFacade (K element);

	/** Called for a facade that is kept; false drops it. */
	protected boolean notifyChanged (V facade)
	{
		return true;
	}

	private V find (List<V> facades, K element)
	{
		for (V facade : facades)
		{
			if (facade instanceof IFacade && ((IFacade<?>) facade).getElement () == element)
			{
				return facade;
			}
		}
		return null;
	}
}
