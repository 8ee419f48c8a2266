// Stand-in for the host's dimension: a width and a height in pixels, equal by value.
package de.evbenia.core.graphics;

public class Dimension
{
	public int width;
	public int height;

	public Dimension ()
	{
	}

	public Dimension (int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public Dimension getCopy ()
	{
		return new Dimension (width, height);
	}

	public Dimension expand (int dw, int dh)
	{
		width += dw;
		height += dh;
		return this;
	}

	public Dimension shrink (int dw, int dh)
	{
		return expand (-dw, -dh);
	}

	public Dimension getExpanded (int dw, int dh)
	{
		return getCopy ().expand (dw, dh);
	}

	public Dimension getScaled (double factor)
	{
		return new Dimension ((int) Math.floor (width * factor), (int) Math.floor (height * factor));
	}

	/** Grows to contain the other dimension. */
	public Dimension union (Dimension other)
	{
		width = Math.max (width, other.width);
		height = Math.max (height, other.height);
		return this;
	}

	public Dimension getUnioned (Dimension other)
	{
		return getCopy ().union (other);
	}

	public void intersect (Dimension other)
	{
		width = Math.min (width, other.width);
		height = Math.min (height, other.height);
	}

	@Override
	public boolean equals (Object o)
	{
		return o instanceof Dimension && ((Dimension) o).width == width && ((Dimension) o).height == height;
	}

	@Override
	public int hashCode ()
	{
		return width * 31 + height;
	}

	@Override
	public String toString ()
	{
		return "Dimension(" + width + "," + height + ")";
	}
}
