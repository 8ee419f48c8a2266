// Stand-in for the host's table selection: the focus cell and the selected cells; fires FOCUSCELL_CHANGED (data: the cell).
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;

public class SelectionManager
{
	public final EventType FOCUSCELL_CHANGED = new EventType ();
	private final TableManager mgr;
	private TreeCell focusCell;
	private final List<TreeCell> selected = new ArrayList<> ();

	public SelectionManager (TableManager mgr)
	{
		this.mgr = mgr;
		mgr.selection = this;
	}

	public TreeCell getFocusCell ()
	{
		return focusCell;
	}

	public Object getFocusElement ()
	{
		return focusCell != null && focusCell.line.data != null ? focusCell.line.data.getData () : null;
	}

	public List<TreeCell> getAllSelectedCells ()
	{
		return new ArrayList<> (selected);
	}

	List<TreeLine> getSelectedLines ()
	{
		Set<TreeLine> lines = new LinkedHashSet<> ();
		for (TreeCell cell : selected)
			lines.add (cell.line);
		return new ArrayList<> (lines);
	}

	public List<ITreeTableElement> getSelectedElements ()
	{
		List<ITreeTableElement> elements = new ArrayList<> ();
		for (TreeLine line : getSelectedLines ())
			if (line.data != null)
				elements.add (line.data);
		return elements;
	}

	public boolean isSingleCellSelected ()
	{
		return focusCell != null && selected.size () == 1;
	}

	public boolean areMultipleCellsSelected ()
	{
		return selected.size () > 1;
	}

	public boolean isSelected (TreeCell cell)
	{
		return selected.contains (cell);
	}

	/** Focuses the cell (null: no focus) and makes it the only selected cell. */
	public void setFocus (TreeCell cell)
	{
		selected.clear ();
		if (cell != null)
		{
			selected.add (cell);
			for (TreeLine parent = cell.line.getParent (); parent != null && parent.data != null; parent = parent.getParent ())
				mgr.setExpanded (parent, true);
		}
		changed (cell);
	}

	public void setFocus (TreeLine line, boolean scroll)
	{
		setFocus (getFirstCell (line));
	}

	/** Focuses the first line and selects the first cell of every line. */
	public void setFocus (List<TreeLine> lines)
	{
		if (lines.isEmpty ())
			return;
		setFocus (getFirstCell (lines.get (0)));
		for (TreeLine line : lines.subList (1, lines.size ()))
		{
			TreeCell cell = getFirstCell (line);
			if (cell != null && !selected.contains (cell))
				selected.add (cell);
		}
		changed (focusCell);
	}

	public void unselectAll ()
	{
		selected.clear ();
		changed (null);
	}

	/** After a refresh: cells of lines that are gone are dropped. */
	void linesChanged ()
	{
		Set<TreeLine> lines = new HashSet<> (mgr.getAllLines ());
		selected.removeIf (cell -> !lines.contains (cell.line) || cell.line.getCell (cell.getColumn ()) != cell);
		if (focusCell != null && !selected.contains (focusCell))
			changed (selected.isEmpty () ? null : selected.get (0));
	}

	private TreeCell getFirstCell (TreeLine line)
	{
		if (line == null || mgr.columns.isEmpty ())
			return null;
		if (line.getCell (mgr.columns.get (0)) == null)
			mgr.updateCells (line, mgr.columns);
		return line.getCell (mgr.columns.get (0));
	}

	private void changed (TreeCell cell)
	{
		focusCell = cell;
		mgr.updateStatistics ();
		Notifier.notify (FOCUSCELL_CHANGED, cell);
		Notifier.notify (mgr.STATISTICS_CHANGED);
	}
}
