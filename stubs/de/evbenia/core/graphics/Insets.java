// Stand-in for the host's insets: the space at the four sides, equal by value.
package de.evbenia.core.graphics;

public class Insets
{
	public int top;
	public int left;
	public int bottom;
	public int right;

	public Insets (int all)
	{
		this (all, all, all, all);
	}

	public Insets (int top, int left, int bottom, int right)
	{
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public int getWidth ()
	{
		return left + right;
	}

	@Override
	public boolean equals (Object o)
	{
		return o instanceof Insets && ((Insets) o).top == top && ((Insets) o).left == left
				&& ((Insets) o).bottom == bottom && ((Insets) o).right == right;
	}

	@Override
	public int hashCode ()
	{
		return ((top * 31 + left) * 31 + bottom) * 31 + right;
	}
}
