// Stand-in for the host's thread-safe list: iterators run over a snapshot, so the list may change meanwhile.
package de.evbenia.core.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ThreadsafeList<T> extends ArrayList<T>
{
	/** Iterates over a snapshot; remove takes the element out of this list. */
	@Override
	public Iterator<T> iterator ()
	{
		return new Snapshot ();
	}

	/** Iterates from the last element to the first (hasPrevious / previous). */
	public ListIterator<T> rearwardsIterator ()
	{
		Snapshot it = new Snapshot ();
		it.index = it.items.size ();
		return it;
	}

	/** Ends an iteration early; snapshots need no release. */
	public void finished (Iterator<T> it)
	{
	}

	public T getFirst ()
	{
		return isEmpty () ? null : get (0);
	}

	private class Snapshot implements ListIterator<T>
	{
		private final List<T> items;
		private int index;
		private T last;

		Snapshot ()
		{
			items = new ArrayList<T> (ThreadsafeList.this);
		}

		public boolean hasNext ()
		{
			return index < items.size ();
		}

		public T next ()
		{
			if (!hasNext ())
			{
				throw new java.util.NoSuchElementException ();
			}
			return last = items.get (index++);
		}

		public boolean hasPrevious ()
		{
			return index > 0;
		}

		public T previous ()
		{
			if (!hasPrevious ())
			{
				throw new java.util.NoSuchElementException ();
			}
			return last = items.get (--index);
		}

		public int nextIndex ()
		{
			return index;
		}

		public int previousIndex ()
		{
			return index - 1;
		}

		public void remove ()
		{
			ThreadsafeList.this.remove (last);
		}

		public void set (T element)
		{
			throw new UnsupportedOperationException ();
		}

		public void add (T element)
		{
			throw new UnsupportedOperationException ();
		}
	}
}
