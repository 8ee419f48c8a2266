// Stand-in for the host's virtual tree table (the data view's table): headline area, row view port, scale,
// horizontal offset and find controller as state; nothing is painted.
package de.evbenia.core.ui.treetable.view.virtual;

import java.util.LinkedHashSet;
import java.util.Set;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.find.IFindController;
import de.evbenia.core.ui.treetable.control.CellActivityContext;
import de.evbenia.core.ui.treetable.control.IConfigChanger;
import de.evbenia.core.ui.treetable.control.IDataConnector;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class VirtualTreeTable extends TreeTable
{
	public final EventType SCALE_CHANGED = new EventType ();
	public VirtualHeadlineArea headlineArea;
	public VirtualViewPort rowArea;
	public IFindController findController;
	public boolean actionsEnabled = true;
	public boolean scalingEnabled = true;
	private double scale = 1.0;
	private int hOffset;

	protected VirtualTreeTable ()
	{
		createContent ();
	}

	protected void createContent ()
	{
		add (headlineArea = new VirtualHeadlineArea (this));
		add (rowArea = new VirtualViewPort (this));
	}

	@Override
	public void init (IDataConnector connector)
	{
		if (templateFactory instanceof IVirtualCellTemplateFactory)
			((IVirtualCellTemplateFactory) templateFactory).setTable (this);
		boolean first = !initialized;
		super.init (connector);
		headlineArea.refreshHeadlines ();
		EventType columnsChanged = connector instanceof IConfigChanger ? ((IConfigChanger) connector).getColumnChangedEventType () : null;
		if (first && columnsChanged != null)
			Notifier.addListener (new Listener (mgr, columnsChanged)
			{
				@Override
				public void handleEvent (Notifier.Notification event)
				{
					// the table takes the connector's columns, the headlines follow them
					mgr.refreshColumns (null);
					headlineArea.refreshHeadlines ();
				}
			});
	}

	@Override
	public void refresh ()
	{
		super.refresh ();
		headlineArea.refreshHeadlines ();
	}

	public EventType getEnablementEvent ()
	{
		return null;
	}

	/** The fixed columns: the columns up to the last column marked fix. */
	public Set<TreeColumn> getFixedColumns ()
	{
		Set<TreeColumn> fixed = new LinkedHashSet<> ();
		int last = -1;
		for (int i = 0; i < mgr.columns.size (); i++)
			if (mgr.columns.get (i).fix)
				last = i;
		for (int i = 0; i <= last; i++)
			fixed.add (mgr.columns.get (i));
		return fixed;
	}

	public ActivityContext getFocusCellActivityContext ()
	{
		return CellActivityContext.create (selectionManager, mgr);
	}

	public double getScale ()
	{
		return scale;
	}

	public void setScale (double scale)
	{
		if (scale <= 0 || scale == this.scale)
			return;
		this.scale = scale;
		Notifier.notify (SCALE_CHANGED, this);
	}

	public int gethOffset ()
	{
		return hOffset;
	}

	public void sethOffset (int hOffset)
	{
		this.hOffset = hOffset;
	}

	public void enableFindFunction (II18nMsg clientName)
	{
		findController = new FindController (clientName);
	}

	@Override
	public boolean isExportEnabled ()
	{
		return true;
	}

	@Override
	public boolean isGoIntoEnabled ()
	{
		return true;
	}

	@Override
	public void scrollToVisible (TreeCell cell, boolean focus)
	{
		super.scrollToVisible (cell, focus);
		rowArea.makeVisible (cell);
	}

	/** The table's find function: its client name; no find text is entered here, so it never filters. */
	static class FindController implements IFindController
	{
		II18nMsg clientName;

		FindController (II18nMsg clientName)
		{
			this.clientName = clientName;
		}

		@Override
		public void setClientName (II18nMsg clientName)
		{
			this.clientName = clientName;
		}
	}
}
