// Stand-in for the host's rectangle: location and size in pixels, equal by value.
package de.evbenia.core.graphics;

public class Rectangle
{
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle ()
	{
	}

	public Rectangle (int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle (Point location, Dimension size)
	{
		this (location.x, location.y, size.width, size.height);
	}

	public Rectangle (int x, int y, Dimension size)
	{
		this (x, y, size.width, size.height);
	}

	public Rectangle getCopy ()
	{
		return new Rectangle (x, y, width, height);
	}

	public int right ()
	{
		return x + width;
	}

	public int bottom ()
	{
		return y + height;
	}

	public boolean isEmpty ()
	{
		return width <= 0 || height <= 0;
	}

	public boolean contains (Point p)
	{
		return p.x >= x && p.y >= y && p.x < right () && p.y < bottom ();
	}

	public Rectangle shrink (int all)
	{
		return shrink (new Insets (all));
	}

	public Rectangle shrink (Insets insets)
	{
		x += insets.left;
		y += insets.top;
		width -= insets.getWidth ();
		height -= insets.top + insets.bottom;
		return this;
	}

	/** Grows to contain the other rectangle. */
	public void union (Rectangle other)
	{
		int right = Math.max (right (), other.right ());
		int bottom = Math.max (bottom (), other.bottom ());
		x = Math.min (x, other.x);
		y = Math.min (y, other.y);
		width = right - x;
		height = bottom - y;
	}

	public Dimension getSize ()
	{
		return new Dimension (width, height);
	}

	public void setSize (Dimension size)
	{
		width = size.width;
		height = size.height;
	}

	public Point getLocation ()
	{
		return new Point (x, y);
	}

	public Rectangle setLocation (Point location)
	{
		x = location.x;
		y = location.y;
		return this;
	}

	public Point getTopLeft ()
	{
		return new Point (x, y);
	}

	public Point getTopRight ()
	{
		return new Point (right (), y);
	}

	public Point getBottomLeft ()
	{
		return new Point (x, bottom ());
	}

	@Override
	public boolean equals (Object o)
	{
		return o instanceof Rectangle && ((Rectangle) o).x == x && ((Rectangle) o).y == y
				&& ((Rectangle) o).width == width && ((Rectangle) o).height == height;
	}

	@Override
	public int hashCode ()
	{
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	@Override
	public String toString ()
	{
		return "Rectangle(" + x + "," + y + "," + width + "," + height + ")";
	}
}
