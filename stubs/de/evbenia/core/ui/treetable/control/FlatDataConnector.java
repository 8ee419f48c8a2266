// Stand-in for the host's flat list connector: one line per element of a list, cells from the subclass
// or from the element's named property in a default column.
package de.evbenia.core.ui.treetable.control;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class FlatDataConnector<T> implements IDataConnector
{
	public int hAlign;
	protected final List<T> elements = new ArrayList<> ();
	protected IRefreshListener refreshListener;
	private final String property;
	private final TreeColumn defaultColumn;
	private List<TreeColumn> lastColumns = Collections.emptyList ();

	public FlatDataConnector ()
	{
		this (null, null, null);
	}

	public FlatDataConnector (TreeTable table, II18nMsg title, String property)
	{
		this.property = property;
		// without a property the one column shows what the subclass writes into its cells
		defaultColumn = new TreeColumn (title, -1);
	}

	//**** elements

	public T[] getElements ()
	{
		return toArray (elements);
	}

	public void setElements (List<? extends T> list)
	{
		elements.clear ();
		if (list != null)
			elements.addAll (list);
	}

	/** A new array of the connector's element type. */
	@SuppressWarnings ("unchecked")
	public T[] getElementsCopy (int size)
	{
		return (T[]) Array.newInstance (elementClass (), size);
	}

	protected T[] toArray (List<T> list)
	{
		return list.toArray (getElementsCopy (list.size ()));
	}

	private Class<?> elementClass ()
	{
		for (Class<?> c = getClass (); c != null && c != FlatDataConnector.class; c = c.getSuperclass ())
			if (c.getGenericSuperclass () instanceof ParameterizedType)
			{
				Type arg = ((ParameterizedType) c.getGenericSuperclass ()).getActualTypeArguments ()[0];
				if (arg instanceof ParameterizedType)
					arg = ((ParameterizedType) arg).getRawType ();
				if (arg instanceof Class)
					return (Class<?>) arg;
			}
		return elements.isEmpty () || elements.get (0) == null ? Object.class : elements.get (0).getClass ();
	}

	//**** IDataConnector

	@Override
	public void addRefreshListener (IRefreshListener listener)
	{
		refreshListener = listener;
	}

	@Override
	public List<ITreeTableElement> getRootElements ()
	{
		List<ITreeTableElement> lines = new ArrayList<> ();
		T[] array = getElements ();
		if (array != null)
			for (T element : array)
				lines.add (new LineData (element));
		return lines;
	}

	@Override
	public List<TreeColumn> getColumns ()
	{
		List<TreeColumn> columns = new ArrayList<> ();
		setColumns (columns);
		return lastColumns = columns;
	}

	protected TreeColumn getFirstColumn ()
	{
		return lastColumns.isEmpty () ? null : lastColumns.get (0);
	}

	protected void setColumns (List<TreeColumn> columns)
	{
		if (defaultColumn != null)
			columns.add (defaultColumn);
	}

	@Override
	@SuppressWarnings ("unchecked")
	public void updateCellContent (ITreeTableElement element, TreeCell cell, TreeColumn tc)
	{
		if (element != null)
			doUpdateCellContent ((T) element.getData (), cell, tc);
	}

	protected void doUpdateCellContent (T element, TreeCell cell, TreeColumn tc)
	{
		cell.setHAlignment (hAlign);
		cell.setText (element == null || tc != defaultColumn ? "" : property == null ? String.valueOf (element) : String.valueOf (readProperty (element)));
	}

	private Object readProperty (Object element)
	{
		String name = Character.toUpperCase (property.charAt (0)) + property.substring (1);
		for (String getter : new String[] {"get" + name, "is" + name, property})
			try
			{
				Method method = element.getClass ().getMethod (getter);
				method.setAccessible (true);
				return method.invoke (element);
			}
			catch (ReflectiveOperationException | RuntimeException e)
			{
				// try the next form
			}
		try
		{
			Field field = element.getClass ().getField (property);
			field.setAccessible (true);
			return field.get (element);
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			return element;
		}
	}

	/** The line element of one list element; lines are kept on refresh while the element stays. */
	public static class LineData implements ITreeTableElement
	{
		private final Object data;

		public LineData (Object data)
		{
			this.data = data;
		}

		@Override
		public Object getData ()
		{
			return data;
		}

		@Override
		public boolean isOfType (Object type)
		{
			return type instanceof Class && ((Class<?>) type).isInstance (data);
		}

		@Override
		public boolean equals (Object obj)
		{
			return obj instanceof LineData && ((LineData) obj).data == data;
		}

		@Override
		public int hashCode ()
		{
			return System.identityHashCode (data);
		}

		@Override
		public String toString ()
		{
			return String.valueOf (data);
		}
	}
}
