// Stand-in for the host's activity context: the elements an activity or command works on, the first one primary.
package de.evbenia.core.activities;

import java.util.ArrayList;
import java.util.List;

public class ActivityContext
{
	public Object primaryElement;

	/** Set when the command shall switch (toggle) rather than only open. */
	public boolean toggle;

	private final List<Object> elements = new ArrayList<Object> ();

	public ActivityContext (Object primaryElement)
	{
		add (primaryElement);
	}

	/** Adds an element; the first one becomes the primary element. */
	public void add (Object element)
	{
		if (element != null)
		{
			elements.add (element);
			if (primaryElement == null)
			{
				primaryElement = element;
			}
		}
	}

	public List<Object> getElements ()
	{
		return elements;
	}
}
