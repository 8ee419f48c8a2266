// Stand-in for the host's cell template of a virtual table: its cell, size and expand figure as state.
package de.evbenia.core.ui.treetable.view.virtual;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellTemplate;

public class VirtualCellTemplate extends Figure implements ICellTemplate
{
	static final int MARGIN = 2, INDENT = 14;
	public TreeCell cell;
	public Dimension psize;
	public Figure expand;
	protected VirtualTreeTable table;

	public VirtualCellTemplate (VirtualTreeTable table)
	{
		this.table = table;
		createContent ();
	}

	protected void createContent ()
	{
	}

	public void setTable (VirtualTreeTable table)
	{
		this.table = table;
	}

	protected void layoutText (TreeColumn tc, Point location)
	{
	}

	public int getRightMargin ()
	{
		return MARGIN;
	}

	/** Moves the text location right by the cell's tree indent when the column shows the expand state. */
	public void alignTextLocation (Point location, boolean expandColumn)
	{
		location.x += MARGIN + (expandColumn && cell != null ? (cell.line.getLevel () + 1) * INDENT : 0);
	}

	public static class ExpandFigure extends Figure
	{
		public final VirtualCellTemplate template;

		public ExpandFigure (VirtualCellTemplate template)
		{
			this.template = template;
		}
	}
}
