// Stand-in for the host's composite image: keeps the names of its start, middle and end images.
package de.evbenia.core.ui.figures;

public class CompositeImageFigure extends Figure
{
	public final boolean horizontal;
	public String[] images;

	public CompositeImageFigure (boolean horizontal)
	{
		this.horizontal = horizontal;
	}

	public void setImages (String start, String middle, String end)
	{
		images = new String[] {start, middle, end};
	}
}
