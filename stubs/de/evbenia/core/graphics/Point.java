// Stand-in for the host's point: a location in pixels, equal by value.
package de.evbenia.core.graphics;

public class Point
{
	public int x;
	public int y;

	public Point ()
	{
	}

	public Point (int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public Point getCopy ()
	{
		return new Point (x, y);
	}

	public Point translate (int dx, int dy)
	{
		x += dx;
		y += dy;
		return this;
	}

	public Point getTranslated (int dx, int dy)
	{
		return getCopy ().translate (dx, dy);
	}

	@Override
	public boolean equals (Object o)
	{
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode ()
	{
		return x * 31 + y;
	}

	@Override
	public String toString ()
	{
		return "Point(" + x + "," + y + ")";
	}
}
