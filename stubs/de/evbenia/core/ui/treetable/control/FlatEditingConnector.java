// Stand-in for the host's editable flat list connector: a trailing "new" line whose first edit adds the element
// (newElementUsed before doSetValue), deletion by hiding, moves by drag and drop.
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Message;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class FlatEditingConnector<T> extends FlatDataConnectorWithActions<T> implements ISetDataConnector
{
	public T newElement;
	public II18nMsg DELETE_TOOLTIP;
	public II18nMsg NEW_CELL_TEXT;

	public FlatEditingConnector ()
	{
	}

	public FlatEditingConnector (TreeTable table, II18nMsg title, String property)
	{
		super (table, title, property);
	}

	//**** elements

	/** The visible elements and, last, the element of the "new" line. */
	@Override
	public T[] getElements ()
	{
		List<T> list = getVisible ();
		if (newElement == null)
			newElement = createNewElement ();
		if (newElement != null)
			list.add (newElement);
		return toArray (list);
	}

	public T[] getElementsWithoutNew ()
	{
		return toArray (getVisible ());
	}

	/** All elements, hidden ones included. */
	public Object getAllElements ()
	{
		return toArray (elements);
	}

	public List<T> getInternalList ()
	{
		return elements;
	}

	private List<T> getVisible ()
	{
		List<T> list = new ArrayList<> ();
		for (T element : elements)
			if (!Boolean.TRUE.equals (hiddenState (element, null)))
				list.add (element);
		return list;
	}

	/** Reads (hidden null) or sets the element's hidden state: an IDataElement's, or that of an element with
	 * isHidden/setHidden of its own; null if the element has no hidden state. */
	private static Boolean hiddenState (Object element, Boolean hidden)
	{
		if (element instanceof IDataElement)
		{
			if (hidden != null)
				((IDataElement) element).setHidden (hidden);
			return ((IDataElement) element).isHidden ();
		}
		try
		{
			if (hidden != null)
				element.getClass ().getMethod ("setHidden", boolean.class).invoke (element, hidden);
			return (Boolean) element.getClass ().getMethod ("isHidden").invoke (element);
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			return null;
		}
	}

	public void add (T element)
	{
		if (!elements.contains (element))
			elements.add (element);
	}

	/** Inserts the element at the index; an element already in the list is moved there. */
	public void add (int index, T element)
	{
		elements.remove (element);
		elements.add (Math.max (0, Math.min (index, elements.size ())), element);
	}

	public void addIfNew (T element)
	{
		add (element);
	}

	public void remove (T element)
	{
		elements.remove (element);
	}

	public void clear ()
	{
		elements.clear ();
	}

	public int indexOf (T element)
	{
		return elements.indexOf (element);
	}

	public boolean isNew (T element)
	{
		return element != null && element == newElement;
	}

	public int visibleSize ()
	{
		return getVisible ().size ();
	}

	public boolean isEmpty ()
	{
		return visibleSize () == 0;
	}

	public T getFirstElement ()
	{
		List<T> list = getVisible ();
		return list.isEmpty () ? null : list.get (0);
	}

	//**** cells and editing

	@Override
	@SuppressWarnings ("unchecked")
	public void updateCellContent (ITreeTableElement element, TreeCell cell, TreeColumn tc)
	{
		T data = element != null ? (T) element.getData () : null;
		cell.line.isNewLine = data != null && data == newElement;
		doUpdateCellContent (data, cell, tc);
		if (cell.line.isNewLine && NEW_CELL_TEXT != null && tc == getFirstColumn () && cell.getText ().isEmpty ())
			cell.setMsg (NEW_CELL_TEXT);
	}

	@Override
	@SuppressWarnings ("unchecked")
	public Message setValue (ITreeTableElement element, TreeColumn tc, String text)
	{
		T data = element != null ? (T) element.getData () : null;
		if (data == null)
			return null;
		if (data == newElement)
		{
			if (text == null || text.trim ().isEmpty ())
				return null;
			newElement = null;
			add (data);
			newElementUsed (data);
		}
		doSetValue (data, tc, text);
		return null;
	}

	protected abstract void doSetValue (T element, TreeColumn tc, String text);

	protected void newElementUsed (T element)
	{
	}

	//**** context menu: delete hides the selected elements

	public boolean shallShowContextMenu (T element)
	{
		return element != null && element != newElement;
	}

	@Override
	@SuppressWarnings ("unchecked")
	public MenuElementContainer getEntries (ActivityContext context)
	{
		MenuElementContainer menu = new MenuElementContainer (this);
		Object primary = context != null ? context.primaryElement : null;
		if (primary instanceof ITreeTableElement)
			primary = ((ITreeTableElement) primary).getData ();
		if (primary == null && context instanceof LineActivityContext && ((LineActivityContext) context).primaryLine != null)
			primary = ((LineActivityContext) context).primaryLine.data.getData ();
		if (primary != null && elements.contains (primary) && shallShowContextMenu ((T) primary))
			fillContextMenu (menu, context);
		return menu;
	}

	protected void fillContextMenu (MenuElementContainer menu, final ActivityContext context)
	{
		if (DELETE_TOOLTIP == null)
			return;
		Activity delete = new Activity (DELETE_TOOLTIP)
		{
			@Override
			public void run ()
			{
				hideElements (context);
			}
		};
		delete.image = "delete_sm";
		delete.context = context;
		menu.addElement (delete);
	}

	@SuppressWarnings ("unchecked")
	private void hideElements (ActivityContext context)
	{
		Set<Object> selected = new LinkedHashSet<> ();
		if (context instanceof LineActivityContext)
		{
			LineActivityContext lineCtx = (LineActivityContext) context;
			if (lineCtx.primaryLine != null)
				selected.add (lineCtx.primaryLine.data.getData ());
			for (TreeLine line : lineCtx.selectedLines)
				selected.add (line.data.getData ());
		}
		else if (context != null)
			selected.add (context.primaryElement);
		for (Object element : selected)
			if (element != null && element != newElement && elements.contains (element))
			{
				if (hiddenState (element, true) == null)
					elements.remove (element);
				hiddenStateChanged ((T) element);
			}
		if (refreshListener != null)
			refreshListener.doRefreshLines (false);
	}
}
