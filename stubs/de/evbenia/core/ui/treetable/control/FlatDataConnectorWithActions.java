// Stand-in for the host's flat list connector with a context menu and drag and drop: dropped own elements
// are moved (or copied) to the drop position, other dropped objects go to the subclass.
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Message;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class FlatDataConnectorWithActions<T> extends FlatDataConnector<T> implements IActivityProvider, ITableDropHandler
{
	/** drop position "before the target"; 1 is "onto", anything else "after" */
	static final int BEFORE = 2;

	public FlatDataConnectorWithActions ()
	{
	}

	public FlatDataConnectorWithActions (TreeTable table, II18nMsg title, String property)
	{
		super (table, title, property);
	}

	protected abstract T createNewElement ();

	protected Object copySourceElement (Object source, boolean copy)
	{
		return source;
	}

	protected void doReportModified ()
	{
	}

	protected void doReportMove (Object source, int oldIndex, int newIndex, boolean first)
	{
	}

	protected void dropOtherElements (ActivityContext sourceCtx, ActivityContext targetCtx, Point relPt, boolean copy, boolean link, int pos)
	{
	}

	protected void hiddenStateChanged (T element)
	{
	}

	public Message setPastedValue (ITreeTableElement element, TreeColumn tc, String text)
	{
		return this instanceof ISetDataConnector ? ((ISetDataConnector) this).setValue (element, tc, text) : null;
	}

	/** The columns changed: the table takes them again. */
	public void clearColumns ()
	{
		if (refreshListener != null)
			refreshListener.columnsChanged ();
	}

	@Override
	public MenuElementContainer getEntries (ActivityContext context)
	{
		return new MenuElementContainer (this);
	}

	@Override
	public boolean hasEntries (ActivityContext context)
	{
		MenuElementContainer menu = getEntries (context);
		return menu != null && !menu.isEmpty ();
	}

	@Override
	public boolean canBeDropped (ActivityContext sourceCtx)
	{
		List<Object> sources = unwrap (sourceCtx);
		return !sources.isEmpty () && elements.containsAll (sources);
	}

	@Override
	public boolean isInsertEnabled (ActivityContext sourceCtx, ActivityContext targetCtx)
	{
		return targetCtx != null && (targetCtx.primaryElement == null || elements.contains (unwrap (targetCtx.primaryElement)));
	}

	@Override
	@SuppressWarnings ("unchecked")
	public void handleDropedElements (ActivityContext sourceCtx, ActivityContext targetCtx, Point relPt, boolean copy, boolean link, int pos)
	{
		List<Object> sources = unwrap (sourceCtx);
		if (sources.isEmpty () || !elements.containsAll (sources))
		{
			dropOtherElements (sourceCtx, targetCtx, relPt, copy, link, pos);
			return;
		}
		Object target = targetCtx != null ? unwrap (targetCtx.primaryElement) : null;
		int index = elements.indexOf (target);
		index = index < 0 ? elements.size () : pos == BEFORE ? index : index + 1;
		boolean first = true;
		for (Object source : sources)
		{
			if (copy)
				elements.add (index++, (T) copySourceElement (source, true));
			else
			{
				int old = elements.indexOf (source);
				elements.remove (old);
				if (old < index)
					index--;
				elements.add (index, (T) source);
				doReportMove (source, old, index, first);
				index++;
			}
			first = false;
		}
		doReportModified ();
		if (refreshListener != null)
			refreshListener.doRefreshLines (false);
	}

	private List<Object> unwrap (ActivityContext ctx)
	{
		Set<Object> set = new LinkedHashSet<> ();
		List<Object> all = ctx != null ? ctx.getElements () : null;
		if (all != null)
			for (Object element : all)
				set.add (unwrap (element));
		if (set.isEmpty () && ctx != null && ctx.primaryElement != null)
			set.add (unwrap (ctx.primaryElement));
		return new ArrayList<> (set);
	}

	private static Object unwrap (Object element)
	{
		return element instanceof ITreeTableElement ? ((ITreeTableElement) element).getData ()
				: element instanceof TreeLine && ((TreeLine) element).data != null ? ((TreeLine) element).data.getData () : element;
	}
}
