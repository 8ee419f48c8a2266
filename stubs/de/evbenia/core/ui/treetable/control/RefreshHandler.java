// Stand-in for the host's refresh handler: the table's refresh listener; rebuilds lines and cells synchronously
// when its connector asks, and applies edited texts and editor data through the connector.
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.utils.MapOfSets;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class RefreshHandler implements IRefreshListener
{
	public boolean isEditing;
	private final TableManager mgr;
	private boolean refreshing, pending, initialized, cellUpdating;
	private int refreshCount;
	private final List<Task> afterRefresh = new ArrayList<> ();
	private TreeCell editingCell;
	/** set by a table view: opens the cell's editor once editing is allowed */
	public java.util.function.Consumer<TreeCell> editorOpener;

	RefreshHandler (TableManager mgr)
	{
		this.mgr = mgr;
	}

	@Override
	public void doRefreshLines (boolean debug)
	{
		if (refreshing)
		{
			// asked again while building (e.g. by an event of the evaluation): build once more afterwards
			pending = true;
			return;
		}
		refreshing = true;
		Notifier.notify (mgr.REFRESHING);
		try
		{
			for (int round = 0; round == 0 || pending && round < 3; round++)
			{
				pending = false;
				mgr.buildLines ();
				refreshCount++;
			}
		}
		finally
		{
			refreshing = false;
			initialized = true;
		}
		Notifier.notify (mgr.LINES_REFRESHED);
		Notifier.notify (mgr.LINES_AND_CELLS_REFRESHED);
		Notifier.notify (mgr.STATISTICS_CHANGED);
		List<Task> tasks = new ArrayList<> (afterRefresh);
		afterRefresh.clear ();
		for (Task task : tasks)
			task.execute ();
	}

	public boolean isRefreshing ()
	{
		return refreshing;
	}

	public boolean isInitialized ()
	{
		return initialized;
	}

	/** true if a refresh is running; the task then runs when it is done. */
	public boolean checkRefreshing (Task task)
	{
		if (refreshing && task != null)
			afterRefresh.add (task);
		return refreshing;
	}

	@Override
	public void stopRefreshing ()
	{
		// refreshes run synchronously: there is never one to stop
	}

	public void refreshCells (TreeLine line)
	{
		if (line != null)
			updateCells (Collections.singletonList (line), mgr.columns);
	}

	@Override
	public void refreshCells (MapOfSets<Object, TreeColumn> map)
	{
		cellUpdating = true;
		try
		{
			for (TreeLine line : mgr.getAllLines ())
				if (mgr.connector.prepareColumnsToRefresh (line, map))
				{
					Set<TreeColumn> tcs = line.takeColumnsToRefresh ();
					mgr.updateCells (line, tcs.isEmpty () ? mgr.columns : tcs);
				}
		}
		finally
		{
			cellUpdating = false;
		}
		notifyCellsRefreshed (null);
	}

	@Override
	public void refreshColumn (TypeDefinition td, TreeColumn tc)
	{
		updateCells (findLinesOfType (td), Collections.singletonList (tc));
		notifyCellsRefreshed (tc);
	}

	@Override
	public void resetColumn (TypeDefinition td, TreeColumn tc)
	{
		for (TreeLine line : findLinesOfType (td))
			line.cells.remove (tc);
		refreshColumn (td, tc);
	}

	@Override
	public void columnsChanged ()
	{
		mgr.takeColumns ();
		for (TreeLine line : mgr.getAllLines ())
			line.cells.keySet ().retainAll (mgr.columns);
		updateCells (mgr.getAllLines (), mgr.columns);
		notifyCellsRefreshed (null);
	}

	@Override
	public void applyFilter ()
	{
		mgr.filter ();
		if (mgr.sortHandler.comp != null && mgr.sortHandler.comp.sortColumn != null)
			mgr.sort (mgr.rootLine);
		mgr.updateStatistics ();
		Notifier.notify (mgr.LINES_REFRESHED);
		Notifier.notify (mgr.LINES_AND_CELLS_REFRESHED);
		Notifier.notify (mgr.STATISTICS_CHANGED);
	}

	@Override
	public void resetVariables (Set<VariableDefinition> vars)
	{
		List<TreeLine> lines = mgr.getAllLines ();
		for (TreeLine line : lines)
			mgr.connector.resetVariables (line, vars);
		updateCells (lines, mgr.columns);
		notifyCellsRefreshed (null);
	}

	@Override
	public boolean isCellUpdating ()
	{
		return cellUpdating;
	}

	@Override
	public List<TreeLine> findLinesOfType (TypeDefinition td)
	{
		return mgr.findLinesOfType (td);
	}

	@Override
	public void notifyCellsRefreshed (TreeColumn tc)
	{
		Notifier.notify (mgr.CELLS_REFRESHED, tc);
		Notifier.notify (mgr.LINES_AND_CELLS_REFRESHED);
	}

	private void updateCells (List<TreeLine> lines, Collection<TreeColumn> tcs)
	{
		cellUpdating = true;
		try
		{
			for (TreeLine line : lines)
				mgr.updateCells (line, tcs);
		}
		finally
		{
			cellUpdating = false;
		}
	}

	//**** editing

	/** Starts editing the cell if the connector allows it; false otherwise. */
	public boolean startEditing (TreeCell cell)
	{
		if (!(mgr.connector instanceof ISetDataConnector) || !((ISetDataConnector) mgr.connector).checkEditAllowance (cell))
			return false;
		editingCell = cell;
		if (editorOpener != null)
			editorOpener.accept (cell);
		return true;
	}

	public TreeCell getEditingCell ()
	{
		return editingCell;
	}

	/** The editor's text: set through the connector's setValue. */
	public Message applyEditorValue (String text)
	{
		TreeCell cell = editingCell;
		editingCell = null;
		if (cell == null || !(mgr.connector instanceof ISetDataConnector))
			return null;
		int count = refreshCount;
		return finishEditing (((ISetDataConnector) mgr.connector).setValue (cell.line.data, cell.getColumn (), text), count);
	}

	/** The editor's data object (a date, an element): set through the connector's setData. */
	public void applyEditorDataValue (ICellEditorTemplate template, Object value)
	{
		TreeCell cell = template instanceof FreeTextEditorTemplate && ((FreeTextEditorTemplate) template).cell != null
				? ((FreeTextEditorTemplate) template).cell : editingCell;
		if (cell == null && mgr.selection != null)
			cell = mgr.selection.getFocusCell ();
		editingCell = null;
		int count = refreshCount;
		if (cell != null && mgr.connector instanceof IExtendedSetDataConnector)
			finishEditing (((IExtendedSetDataConnector) mgr.connector).setData (cell.line.data, cell.getColumn (), value), count);
	}

	public void cancelEditing ()
	{
		editingCell = null;
	}

	/** After the edit: problems are shown; the lines are built again unless the connector's change did it. */
	private Message finishEditing (Message problems, int refreshCountBefore)
	{
		if (problems != null)
			Logger.showEditingProblems (problems);
		if (refreshCount == refreshCountBefore)
			doRefreshLines (false);
		return problems;
	}
}
