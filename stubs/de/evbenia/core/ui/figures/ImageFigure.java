// Stand-in for the host's image figure: keeps the image name; active while visible.
package de.evbenia.core.ui.figures;

public class ImageFigure extends Figure
{
	public String image;

	public ImageFigure (String image)
	{
		this.image = image;
	}

	public boolean isActive ()
	{
		return visible;
	}
}
