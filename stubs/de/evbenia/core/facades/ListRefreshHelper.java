// Stand-in for the host's list refresh helper: facades in line with the elements, reused for elements already present.
package de.evbenia.core.facades;

import java.util.ArrayList;
import java.util.List;

public abstract class ListRefreshHelper<E, F>
{
	/** Keeps the facades of elements still present (see notifyChanged), creates the others, refreshes all. */
	public void refresh (List<E> elements, List<F> facades)
	{
		List<F> old = new ArrayList<F> (facades);
		List<F> result = new ArrayList<F> ();
		for (E element : elements)
		{
			F facade = find (old, element);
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
	protected abstract F createNewFacade (E element);

	/** Called for a facade that is kept; false drops it. */
	protected boolean notifyChanged (F facade)
	{
		return true;
	}

	private F find (List<F> facades, E element)
	{
		for (F facade : facades)
		{
			if (facade instanceof IFacade && ((IFacade<?>) facade).getElement () == element)
			{
				return facade;
			}
		}
		return null;
	}
}
