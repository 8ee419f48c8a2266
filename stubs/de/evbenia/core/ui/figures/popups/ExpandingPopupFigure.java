// Stand-in for the host's popup: made with its content and listeners, opened over an owner figure at a
// location and size, closed again; nothing is animated or painted.
package de.evbenia.core.ui.figures.popups;

import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.figures.ResizeTracker;

public abstract class ExpandingPopupFigure extends Figure
{
	public ImageFigure closeImage = new ImageFigure ("close_sm");
	public boolean isViewDependent;
	public Figure owner;
	/** The open popup, as the host's popup layer shows it; null when none is open. */
	public static ExpandingPopupFigure shown;
	private final ResizeTracker resizeTracker = new ResizeTracker ();

	protected ExpandingPopupFigure ()
	{
		visible = false;
		add (closeImage);
		createContent ();
		hookListeners ();
	}

	protected void createContent ()
	{
	}

	protected void hookListeners ()
	{
	}

	// opens at the location of 'location' with the size of 'size', over the owner
	public void openPopup (Figure owner, Rectangle location, Rectangle size)
	{
		this.owner = owner;
		setBounds (location.x, location.y, size.width, size.height);
		resizeTracker.minWidth = size.width;
		resizeTracker.minHeight = size.height;
		visible = true;
		shown = this;
		fullyExpanded ();
	}

	public void fullyExpanded ()
	{
	}

	public void close ()
	{
		visible = false;
		if (shown == this)
			shown = null;
	}

	public ResizeTracker getResizeTracker ()
	{
		return resizeTracker;
	}

	// takes the preferred size
	public void resize ()
	{
		setSize (getPreferredSize ());
	}

	public void revalidateLocal ()
	{
		revalidate ();
	}
}
