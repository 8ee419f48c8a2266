// Stand-in for the host's tree-table line: its element, cells, children (all and filtered) and expand state.
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreeLine
{
	public ITreeTableElement data;
	public Map<TreeColumn, TreeCell> cells = new LinkedHashMap<> ();
	public boolean isNewLine;
	/** visible children after filtering; null = no filter, all children are visible */
	public List<TreeLine> filteredChildren;
	/** the parent a line had before a filter lifted it to another level */
	public TreeLine origParent;
	final TableManager mgr;
	private TreeLine parent;
	List<TreeLine> children = new ArrayList<> ();
	boolean expanded;
	int buildPass = -1;
	private final Set<TreeColumn> columnsToRefresh = new HashSet<> ();

	TreeLine (TableManager mgr, TreeLine parent, ITreeTableElement data)
	{
		this.mgr = mgr;
		this.parent = parent;
		this.data = data;
	}

	/** All built children, unfiltered: a working copy (a filter may insert lifted lines into it). */
	public List<TreeLine> getAllChildren ()
	{
		return new ArrayList<> (children);
	}

	public List<TreeLine> getChildren ()
	{
		return filteredChildren != null ? filteredChildren : children;
	}

	public List<TreeLine> getFilteredOrAllChildren ()
	{
		return getChildren ();
	}

	public int getChildrenCount ()
	{
		return getChildren ().size ();
	}

	public boolean hasChildren ()
	{
		return !getChildren ().isEmpty ();
	}

	/** Makes sure a filter can collect the visible children. */
	public void fillAllChildren ()
	{
		if (filteredChildren == null)
			filteredChildren = new ArrayList<> ();
	}

	/** No filtered type on this level: all children are visible again. */
	public void fillFromFilteredOrAllChildren ()
	{
		filteredChildren = null;
	}

	public TreeLine getParent ()
	{
		return parent;
	}

	public void setParent (TreeLine parent)
	{
		this.parent = parent;
	}

	/** Depth below the table's current root: its top-level lines have level 0. */
	public int getLevel ()
	{
		int level = 0;
		for (TreeLine line = parent; line != null && line.parent != null && line != mgr.currentRoot; line = line.parent)
			level++;
		return level;
	}

	public TreeCell getCell (TreeColumn tc)
	{
		return cells.get (tc);
	}

	/** The next line in table order: 0 = visible lines (expanded and filtered), 1 = filtered lines, expanded or not, 2 = all lines. */
	public TreeLine getSuccessor (int mode)
	{
		List<TreeLine> kids = mode == 2 ? children : getChildren ();
		if (!kids.isEmpty () && (mode != 0 || expanded))
			return kids.get (0);
		TreeLine scope = mode == 2 ? mgr.rootLine : mgr.currentRoot;
		for (TreeLine line = this; line != scope && line.parent != null; line = line.parent)
		{
			List<TreeLine> siblings = mode == 2 ? line.parent.children : line.parent.getChildren ();
			int index = siblings.indexOf (line);
			if (index >= 0 && index + 1 < siblings.size ())
				return siblings.get (index + 1);
		}
		return null;
	}

	public TreeLine getSuccessor ()
	{
		return getSuccessor (0);
	}

	/** Registers columns whose cells must be recomputed; true if there are any. */
	public boolean registerColumnsToRefresh (Set<TreeColumn> columns)
	{
		columnsToRefresh.addAll (columns);
		return !columnsToRefresh.isEmpty ();
	}

	Set<TreeColumn> takeColumnsToRefresh ()
	{
		Set<TreeColumn> result = new HashSet<> (columnsToRefresh);
		columnsToRefresh.clear ();
		return result;
	}

	@Override
	public String toString ()
	{
		return "TreeLine " + data;
	}
}
