// Stand-in for the host's figure: keeps its tree (children, parent), bounds and flags; paints nothing.
package de.evbenia.core.ui.figures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.system.ui.Cursor;
import de.evbenia.core.ui.workbench.view.RootPane;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;
import de.evbenia.core.utils.ThreadsafeList;

public abstract class Figure
{
	public Rectangle bounds = new Rectangle (0, 0, 0, 0);
	public Figure parent;
	// replaced on every change, so that an iteration running meanwhile is not disturbed
	public ThreadsafeList<Figure> children = newList (Collections.<Figure>emptyList ());
	public RGB bgColor;
	public RGB fgColor;
	public boolean grabbing;
	public boolean opaque;
	public boolean stretching;
	public boolean visible = true;
	public II18nMsg tooltip;
	public final List<MouseListener> mouseListeners = new ArrayList<> ();
	public Cursor cursor;
	public boolean valid;
	public boolean disposed;

	private static ThreadsafeList<Figure> newList (Collection<Figure> content)
	{
		ThreadsafeList<Figure> list = new ThreadsafeList<Figure> () {};
		list.addAll (content);
		return list;
	}

	public void add (Figure child)
	{
		add (children.size (), child);
	}

	public void add (int index, Figure child)
	{
		if (child.parent != null)
			child.parent.remove (child);
		ThreadsafeList<Figure> list = newList (children);
		list.add (index, child);
		children = list;
		child.parent = this;
		invalidate ();
	}

	public void remove (Figure child)
	{
		ThreadsafeList<Figure> list = newList (children);
		if (list.remove (child))
		{
			children = list;
			child.parent = null;
			invalidate ();
		}
	}

	public void removeAll ()
	{
		for (Figure child : children)
			child.parent = null;
		children = newList (Collections.<Figure>emptyList ());
		invalidate ();
	}

	public void dispose ()
	{
		disposed = true;
		for (Figure child : children)
			child.dispose ();
	}

	public WorkbenchWindow getWindow ()
	{
		Figure fig = this;
		while (fig != null && !(fig instanceof WorkbenchWindow))
			fig = fig.parent;
		return (WorkbenchWindow) fig;
	}

	public RootPane getRootPane ()
	{
		Figure fig = this;
		while (fig != null && !(fig instanceof RootPane))
			fig = fig.parent;
		return (RootPane) fig;
	}

	// visible itself and all its ancestors, up to an open window
	public boolean isShowing ()
	{
		Figure fig = this;
		while (fig.parent != null)
		{
			if (!fig.visible)
				return false;
			fig = fig.parent;
		}
		return fig.visible && fig instanceof WorkbenchWindow;
	}

	public void setVisible (boolean visible)
	{
		this.visible = visible;
	}

	//**** bounds

	public void setBounds (Rectangle bounds)
	{
		setBounds (bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public void setBounds (Point location, Dimension size)
	{
		setBounds (location.x, location.y, size.width, size.height);
	}

	public void setBounds (int x, int y, Dimension size)
	{
		setBounds (x, y, size.width, size.height);
	}

	public void setBounds (int x, int y, int width, int height)
	{
		boolean resized = bounds.width != width || bounds.height != height;
		bounds = new Rectangle (x, y, width, height);
		if (resized)
			invalidate ();
	}

	public void setLocation (Point location)
	{
		setBounds (location.x, location.y, bounds.width, bounds.height);
	}

	public void setSize (Dimension size)
	{
		setSize (size.width, size.height);
	}

	public void setSize (int width, int height)
	{
		setBounds (bounds.x, bounds.y, width, height);
	}

	public void translateToParent (Point point)
	{
		point.x += bounds.x;
		point.y += bounds.y;
	}

	public void translateFromParent (Point point)
	{
		point.x -= bounds.x;
		point.y -= bounds.y;
	}

	// the children stacked from top to bottom, or the current size of a figure without children
	public Dimension getPreferredSize (int wHint, int hHint)
	{
		if (children.isEmpty ())
			return new Dimension (bounds.width, bounds.height);
		int width = 0, height = 0;
		for (Figure child : children)
			if (child.visible)
			{
				Dimension size = child.getPreferredSize ();
				width = Math.max (width, size.width);
				height += size.height;
			}
		return new Dimension (width, height);
	}

	public Dimension getPreferredSize ()
	{
		return getPreferredSize (-1, -1);
	}

	// the innermost visible figure at the location (in this figure's parent's coordinates)
	public Figure getRespondingFigure (Point location, int eventType)
	{
		return getRespondingFigure (location, eventType, Collections.<Figure>emptyList ());
	}

	public Figure getRespondingFigure (Point location, int eventType, Collection<Figure> ignored)
	{
		if (!visible || ignored.contains (this) || !bounds.contains (location))
			return null;
		Figure child = getRespondingChildFigure (location, eventType, ignored);
		return child != null ? child : this;
	}

	public Figure getRespondingChildFigure (Point location, int eventType, Collection<Figure> ignored)
	{
		Point local = new Point (location.x, location.y);
		translateFromParent (local);
		for (int i = children.size () - 1; i >= 0; i--)
		{
			Figure fig = children.get (i).getRespondingFigure (local, eventType, ignored);
			if (fig != null)
				return fig;
		}
		return null;
	}

	//**** layout (nothing is painted: these only track validity)

	protected void layout ()
	{
	}

	public void invalidate ()
	{
		valid = false;
	}

	public void invalidateTree ()
	{
		invalidate ();
		for (Figure child : children)
			child.invalidateTree ();
	}

	public void validate ()
	{
		valid = true;
		for (Figure child : children)
			child.validate ();
	}

	public void revalidate ()
	{
		invalidate ();
	}

	public void revalidateAndPaint ()
	{
		revalidate ();
	}

	public void repaint ()
	{
	}

	public void refreshLabels ()
	{
		for (Figure child : children)
			child.refreshLabels ();
	}

	public void requestFocus ()
	{
	}

	public void addMouseListener (MouseListener listener)
	{
		mouseListeners.add (listener);
	}

	public void setCursor (Cursor cursor)
	{
		this.cursor = cursor;
	}
}
