// Stand-in for the host's colour value: red, green and blue, equal by value.
package de.evbenia.core.constants;

public class RGB
{
	public int red;
	public int green;
	public int blue;

	public RGB (int red, int green, int blue)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public RGB getCopy ()
	{
		return new RGB (red, green, blue);
	}

	@Override
	public boolean equals (Object o)
	{
		return o instanceof RGB && ((RGB) o).red == red && ((RGB) o).green == green && ((RGB) o).blue == blue;
	}

	@Override
	public int hashCode ()
	{
		return (red << 16) | (green << 8) | blue;
	}

	@Override
	public String toString ()
	{
		return "RGB(" + red + "," + green + "," + blue + ")";
	}
}
