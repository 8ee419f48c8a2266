// Stand-in for the host's headline area of a virtual table: one headline per column (from the template factory),
// the fixed columns and the expand-state column as state.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeColumn;

public class VirtualHeadlineArea extends Figure
{
	static final int HEIGHT = 22;
	public final List<VirtualHeadlineArea.IEditListener> editListeners = new ArrayList<> ();
	public final List<VirtualHeadlineArea.IRefreshListener> refreshListeners = new ArrayList<> ();
	final Map<TreeColumn, VirtualColumnHeadline> headlines = new LinkedHashMap<> ();
	private final VirtualTreeTable table;

	public VirtualHeadlineArea (VirtualTreeTable table)
	{
		this.table = table;
	}

	/** One headline per column of the table; headlines of removed columns are dropped. */
	void refreshHeadlines ()
	{
		headlines.keySet ().retainAll (table.mgr.columns);
		if (table.templateFactory instanceof IVirtualCellTemplateFactory)
			for (TreeColumn tc : table.mgr.columns)
				if (!headlines.containsKey (tc))
				{
					VirtualColumnHeadline hl = ((IVirtualCellTemplateFactory) table.templateFactory).getHeadline (tc);
					if (hl != null)
						headlines.put (tc, hl);
				}
		// the headlines stand side by side in column order, each as wide as its column
		removeAll ();
		int x = 0;
		for (TreeColumn tc : table.mgr.columns)
		{
			VirtualColumnHeadline hl = headlines.get (tc);
			if (hl != null)
			{
				hl.setBounds (x, 0, tc.getCellWidth (), HEIGHT);
				add (hl);
			}
			x += tc.getCellWidth ();
		}
		for (IRefreshListener listener : new ArrayList<> (refreshListeners))
			listener.refresh ();
	}

	public int getFixedWidth ()
	{
		int width = 0;
		for (TreeColumn tc : table.getFixedColumns ())
			width += tc.getCellWidth ();
		return width;
	}

	public int getPreferredHeight ()
	{
		return HEIGHT;
	}

	public TreeColumn getLastHeadline ()
	{
		return table.mgr.columns.isEmpty () ? null : table.mgr.columns.get (table.mgr.columns.size () - 1);
	}

	public TreeColumn getPreviousHeadline (TreeColumn tc)
	{
		int index = table.mgr.columns.indexOf (tc);
		return index > 0 ? table.mgr.columns.get (index - 1) : null;
	}

	/** Columns up to tc are fixed (null: none). */
	public void setFixColumn (TreeColumn tc)
	{
		for (TreeColumn column : table.mgr.columns)
			column.fix = column == tc;
	}

	public void setExpandStateColumn (VirtualColumnHeadline hl)
	{
		for (TreeColumn column : table.mgr.columns)
			column.showExpandState = hl != null && column == hl.tc;
	}

	/** The user moved columns to a new sequence. */
	public void columnsMoved (List<TreeColumn> sequence)
	{
		List<TreeColumn> oldSequence = new ArrayList<> (table.mgr.columns);
		table.mgr.columns.clear ();
		table.mgr.columns.addAll (sequence);
		for (IEditListener listener : new ArrayList<> (editListeners))
			listener.columnMoved (oldSequence);
		Notifier.notify (table.mgr.COLUMNS_MOVED, sequence);
	}

	public interface IEditListener
	{
		/** The columns were moved; oldSequence is their order before (the table's columns are in the new one). */
		default void columnMoved (List<TreeColumn> oldSequence) {}
		default void columnWidthChanged (TreeColumn tc) {}
	}

	public interface IRefreshListener
	{
		default void refresh () {}
	}
}
