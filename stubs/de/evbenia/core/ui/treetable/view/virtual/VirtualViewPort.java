// Stand-in for the host's row view port of a virtual table: scroll bars and scroll listeners as state;
// refresh recomputes the cells, making a cell visible expands its parents.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeLine;

public class VirtualViewPort extends Figure
{
	public boolean needsRebuildTemplates;
	public final ScrollBar hori = new ScrollBar ();
	public final ScrollBar vert = new ScrollBar ();
	private final List<IHoriScrollListener> horiScrollListeners = new ArrayList<> ();
	private final VirtualTreeTable table;

	public VirtualViewPort (VirtualTreeTable table)
	{
		this.table = table;
		add (hori);
		add (vert);
	}

	/** cells: the cells' content is computed again; rebuild: the cell templates are made anew. */
	public void refresh (boolean cells, boolean rebuild)
	{
		if (cells && table.initialized)
			for (TreeLine line = table.mgr.getFirstLineFromAll (); line != null; line = line.getSuccessor (2))
				table.mgr.refreshHandler.refreshCells (line);
		needsRebuildTemplates = false;
	}

	public void revalidateLocal ()
	{
	}

	public void makeVisible (TreeCell cell)
	{
		if (cell == null)
			return;
		for (TreeLine parent = cell.line.getParent (); parent != null && parent.data != null; parent = parent.getParent ())
			table.mgr.setExpanded (parent, true);
	}

	public void sethOffset (int offset)
	{
		table.sethOffset (offset);
		for (IHoriScrollListener listener : new ArrayList<> (horiScrollListeners))
			listener.scrolled ();
	}

	public void addHoriScrollListener (IHoriScrollListener listener)
	{
		horiScrollListeners.add (listener);
	}

	public void removeHoriScrollListener (IHoriScrollListener listener)
	{
		horiScrollListeners.remove (listener);
	}

	public interface IHoriScrollListener
	{
		default void scrolled () {}
	}
}
