// Stand-in for the host's tree-table manager: builds the lines from its connector synchronously, keeps
// expand state, go-into root, filter and sort, counts lines and fires the table's events.
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.utils.ThreadsafeList;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class TableManager
{
	public final EventType CELLS_REFRESHED = new EventType ();
	public final EventType COLUMNS_MOVED = new EventType ();
	public final EventType EXPAND_STATE_TOGGLED = new EventType ();
	public final EventType LINES_AND_CELLS_REFRESHED = new EventType ();
	public final EventType LINES_REFRESHED = new EventType ();
	public final EventType REFRESHING = new EventType ();
	public final EventType START_EDITING = new EventType ();
	public final EventType STATISTICS_CHANGED = new EventType ();
	public final EventType TABLE_DRILL_CHANGED = new EventType ();
	/** set by a filter controller to its own event */
	public EventType FILTER_CHANGED = new EventType ();

	public final RefreshHandler refreshHandler = new RefreshHandler (this);
	public final SortHandler sortHandler = new SortHandler ();
	public final ThreadsafeList<TreeColumn> columns = new ThreadsafeList<TreeColumn> () {};
	public final TableStatistics statistics = new TableStatistics ();
	public IDataConnector connector;
	public boolean isRootLevel = true;

	/** pseudo line (data null) above the top-level lines */
	final TreeLine rootLine = new TreeLine (this, null, null);
	TreeLine currentRoot = rootLine;
	SelectionManager selection;
	private int pass;

	public void setInput (IDataConnector connector)
	{
		if (this.connector == null)
			Notifier.addListener (new Listener (this, START_EDITING)
			{
				@Override
				public void handleEvent (Notifier.Notification event)
				{
					startEditing (event != null && event.data instanceof TreeLine ? (TreeLine) event.data : null);
				}
			});
		this.connector = connector;
		connector.addRefreshListener (refreshHandler);
		takeColumns ();
	}

	public void initialize ()
	{
		refreshHandler.doRefreshLines (false);
	}

	public void refreshColumns (Object unused)
	{
		refreshHandler.columnsChanged ();
	}

	void takeColumns ()
	{
		List<TreeColumn> list = connector != null ? connector.getColumns () : null;
		columns.clear ();
		if (list != null)
			columns.addAll (list);
	}

	//**** building

	/** Builds (or rebuilds) all lines; lines whose element reappears are kept with their state. */
	void buildLines ()
	{
		if (connector == null)
			return;
		pass++;
		buildChildren (rootLine);
		connector.lineCreationFinished ();
		filter ();
		if (!isAttached (currentRoot))
		{
			currentRoot = rootLine;
			isRootLevel = true;
			Notifier.notify (TABLE_DRILL_CHANGED, currentRoot);
		}
		for (TreeLine line : getAllLines ())
		{
			line.cells.keySet ().retainAll (columns);
			updateCells (line, columns);
		}
		if (sortHandler.comp != null && sortHandler.comp.sortColumn != null)
			sort (rootLine);
		if (selection != null)
			selection.linesChanged ();
		updateStatistics ();
	}

	private void buildChildren (TreeLine line)
	{
		line.buildPass = pass;
		connector.clearCache (line == rootLine ? null : line);
		setChildren (line, fetch (line));
		for (TreeLine child : new ArrayList<> (line.children))
			if (child.buildPass != pass && !connector.shallBuildLine (child.data))
				buildChildren (child);
		// bottom-up: the children's levels are complete, now this level may be evaluated again
		if (connector.analyseLines (line))
		{
			setChildren (line, fetch (line));
			for (TreeLine child : new ArrayList<> (line.children))
				if (child.buildPass != pass && !connector.shallBuildLine (child.data))
					buildChildren (child);
		}
		for (TreeLine child : new ArrayList<> (line.children))
			if (child.buildPass != pass)
				buildChildren (child);
	}

	private List<ITreeTableElement> fetch (TreeLine line)
	{
		List<ITreeTableElement> list = line == rootLine ? connector.getRootElements () : connector.getChildren (line.data);
		return list != null ? list : Collections.emptyList ();
	}

	private void setChildren (TreeLine line, List<ITreeTableElement> elements)
	{
		Map<ITreeTableElement, TreeLine> old = new HashMap<> ();
		for (TreeLine child : line.children)
			if (child.data != null)
				old.putIfAbsent (child.data, child);
		List<TreeLine> lines = new ArrayList<> ();
		for (ITreeTableElement element : elements)
		{
			TreeLine child = element != null ? old.remove (element) : null;
			if (child == null)
				child = new TreeLine (this, line, element);
			else if (child.data != element)
			{
				child.data.takeoverContent (element);
				child.data = element;
			}
			child.setParent (line);
			child.origParent = null;
			lines.add (child);
		}
		line.children = lines;
		line.filteredChildren = null;
	}

	void filter ()
	{
		clearFilter (rootLine);
		if (connector instanceof IFilteringConnector)
			((IFilteringConnector) connector).filter (rootLine);
	}

	private void clearFilter (TreeLine line)
	{
		for (TreeLine child : line.children)
		{
			child.setParent (line);
			child.origParent = null;
			clearFilter (child);
		}
		line.filteredChildren = null;
	}

	private boolean isAttached (TreeLine line)
	{
		for (; line != rootLine; line = line.getParent ())
			if (line == null || line.getParent () == null
					|| !line.getParent ().children.contains (line) && !line.getParent ().getChildren ().contains (line))
				return false;
		return true;
	}

	void updateCells (TreeLine line, Collection<TreeColumn> tcs)
	{
		for (TreeColumn tc : tcs)
		{
			TreeCell cell = line.cells.get (tc);
			if (cell == null)
				line.cells.put (tc, cell = new TreeCell (line, tc));
			try
			{
				connector.updateCellContent (line.data, cell, tc);
			}
			catch (RuntimeException e)
			{
				cell.setText ("");
			}
		}
	}

	void updateStatistics ()
	{
		statistics.totalLines = getTotalLinesCount ();
		statistics.visibleLines = getVisibleLinesCount ();
		statistics.selectedLines = selection != null ? selection.getSelectedLines ().size () : 0;
	}

	//**** lines and counts

	/** All built lines in table order (unfiltered, expanded or not). */
	List<TreeLine> getAllLines ()
	{
		List<TreeLine> lines = new ArrayList<> ();
		collect (rootLine, lines, 2);
		return lines;
	}

	/** Lines of the current root's scope that are shown: filtered and below expanded parents. */
	List<TreeLine> getVisibleLines ()
	{
		List<TreeLine> lines = new ArrayList<> ();
		collect (currentRoot, lines, 0);
		return lines;
	}

	private void collect (TreeLine parent, List<TreeLine> lines, int mode)
	{
		for (TreeLine line : mode == 2 ? parent.children : parent.getChildren ())
		{
			lines.add (line);
			if (mode != 0 || line.expanded)
				collect (line, lines, mode);
		}
	}

	public int getTotalLinesCount ()
	{
		return getAllLines ().size ();
	}

	public int getVisibleLinesCount ()
	{
		return getVisibleLines ().size ();
	}

	public TreeLine getTreeLine (int index)
	{
		List<TreeLine> lines = getVisibleLines ();
		return index >= 0 && index < lines.size () ? lines.get (index) : null;
	}

	public List<TreeLine> getAllOrCurrentRootLines ()
	{
		return new ArrayList<> (currentRoot.getChildren ());
	}

	public TreeLine getFirstLine ()
	{
		List<TreeLine> lines = currentRoot.getChildren ();
		return lines.isEmpty () ? null : lines.get (0);
	}

	public TreeLine getFirstLineFromAll ()
	{
		return rootLine.children.isEmpty () ? null : rootLine.children.get (0);
	}

	public List<TreeLine> findLines (IElement element)
	{
		List<TreeLine> found = new ArrayList<> ();
		for (TreeLine line : getAllLines ())
			if (line.data != null && connector.isLineElement (line.data, element))
				found.add (line);
		return found;
	}

	List<TreeLine> findLinesOfType (TypeDefinition td)
	{
		List<TreeLine> found = new ArrayList<> ();
		for (TreeLine line : getAllLines ())
			if (line.data != null && line.data.isOfType (td))
				found.add (line);
		return found;
	}

	//**** expand state

	public void setExpanded (TreeLine line, boolean expanded)
	{
		if (line.expanded == expanded)
			return;
		line.expanded = expanded;
		updateStatistics ();
		Notifier.notify (EXPAND_STATE_TOGGLED, line);
		Notifier.notify (STATISTICS_CHANGED);
	}

	//**** go into

	public boolean canGoInto (TreeLine line)
	{
		return line != null && line != currentRoot && line.data != null && line.hasChildren ();
	}

	public void setRootLine (TreeLine line)
	{
		drillTo (line != null ? line : rootLine);
	}

	/** Goes one level up; returns the line that was the root. */
	public TreeLine setNextUpRootLine ()
	{
		if (currentRoot == rootLine)
			return null;
		TreeLine old = currentRoot;
		drillTo (old.getParent () != null ? old.getParent () : rootLine);
		return old;
	}

	public void setOriginalRootLines ()
	{
		drillTo (rootLine);
	}

	/** Makes the line the root of the shown lines (the pseudo line: the top-level lines) and tells the table. */
	private void drillTo (TreeLine root)
	{
		currentRoot = root;
		isRootLevel = root == rootLine;
		updateStatistics ();
		Notifier.notify (TABLE_DRILL_CHANGED, currentRoot);
		Notifier.notify (LINES_REFRESHED);
		Notifier.notify (STATISTICS_CHANGED);
	}

	//**** sorting

	void sort (TreeLine line)
	{
		sortHandler.sort (line.children);
		if (line.filteredChildren != null)
			sortHandler.sort (line.filteredChildren);
		for (TreeLine child : line.children)
			sort (child);
	}

	//**** editing

	private void startEditing (TreeLine line)
	{
		TreeCell cell = null;
		if (line != null && !columns.isEmpty ())
			cell = line.getCell (columns.get (0));
		else if (selection != null)
			cell = selection.getFocusCell ();
		if (cell != null)
			refreshHandler.startEditing (cell);
	}
}
