// Stand-in for the host's tree table: a figure over a TableManager and a SelectionManager; becomes the active
// table on focus (ACTIVE_TABLE_CHANGED, data: the table), opens cell editors from its template factory. Paints nothing.
package de.evbenia.core.ui.treetable.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.Clipboard;
import de.evbenia.core.ui.treetable.control.IDataConnector;
import de.evbenia.core.ui.treetable.control.IPasteHandlingDataConnector;
import de.evbenia.core.ui.treetable.control.ITableDropHandler;
import de.evbenia.core.ui.treetable.control.SelectionManager;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.PopupListEditorTemplate;

public class TreeTable extends Figure implements ITreeTable
{
	public static final EventType ACTIVE_TABLE_CHANGED = new EventType ();
	public static final EventType TABLE_DEACTIVATED = new EventType ();
	public static final EventType TABLE_DISPOSED = new EventType ();
	public static ITreeTable activeTable;

	public final TableManager mgr = new TableManager ();
	public final SelectionManager selectionManager = new SelectionManager (mgr);
	public Figure scrolledArea = new Figure () {};
	public final ColumnFigureContainer colContainer = new ColumnFigureContainer (this);
	public boolean dndEnabled;
	public boolean dontActivateTable;
	public boolean initialized;
	public boolean pasteEnabled;
	public ICellTemplateFactory templateFactory;
	public IActivityProvider menuProvider;
	public ITableDropHandler dropHandler;
	public ICellEditorTemplate editor;
	boolean simpleList;

	public TreeTable ()
	{
		add (scrolledArea);
		mgr.refreshHandler.editorOpener = cell -> openEditor (cell);
		Notifier.addListener (new Listener (this, selectionManager.FOCUSCELL_CHANGED)
		{
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				if (event.data != null && !dontActivateTable)
					setActiveTable ();
			}
		});
	}

	public void init (IDataConnector connector)
	{
		mgr.setInput (connector);
		if (templateFactory != null)
			templateFactory.setTable (this);
		if (!initialized)
			hookListeners ();
		mgr.initialize ();
		initialized = true;
	}

	protected void hookListeners ()
	{
	}

	public void refresh ()
	{
		if (initialized)
			mgr.refreshHandler.doRefreshLines (false);
	}

	public void refreshImmediately ()
	{
		refresh ();
	}

	public void makeSimpleList (boolean simple)
	{
		simpleList = simple;
	}

	/** The menu provider; one that also handles drops becomes the table's drop handler. */
	public void setMenuProvider (IActivityProvider provider)
	{
		menuProvider = provider;
		if (provider instanceof ITableDropHandler)
			dropHandler = (ITableDropHandler) provider;
	}

	public void setDropHandler (ITableDropHandler handler)
	{
		dropHandler = handler;
	}

	/** Focuses the line of the element (the element a line shows); null clears the selection. */
	public void selectElement (Object element, boolean focus)
	{
		if (element == null)
		{
			selectionManager.unselectAll ();
			return;
		}
		for (TreeLine line = mgr.getFirstLineFromAll (); line != null; line = line.getSuccessor (2))
			if (line.data != null && (line.data.getData () == element || line.data == element))
			{
				selectionManager.setFocus (line, focus);
				return;
			}
	}

	/** Ctrl+V: the clipboard's text rows (cells separated by tabs) go to the connector from the focus cell on; the problems. */
	public Message paste ()
	{
		TreeCell focus = selectionManager.getFocusCell ();
		String text = Clipboard.getDefault ().fromClipboard ();
		if (!(mgr.connector instanceof IPasteHandlingDataConnector) || focus == null || text == null)
			return null;
		List<List<String>> rows = new ArrayList<> ();
		int maxColumn = 0;
		for (String row : text.split ("\r?\n"))
		{
			rows.add (Arrays.asList (row.split ("\t", -1)));
			maxColumn = Math.max (maxColumn, rows.get (rows.size () - 1).size ());
		}
		Message problems = Message.createInfoMessage (null);
		((IPasteHandlingDataConnector) mgr.connector).handlePasting (rows, maxColumn, focus, problems, new Task () {});
		return problems;
	}

	//**** editing

	/** Opens the cell's editor if the connector and the template factory allow it; the open editor or null. */
	public ICellEditorTemplate startEditing (TreeCell cell)
	{
		return cell != null && mgr.refreshHandler.startEditing (cell) ? editor : null;
	}

	private void openEditor (TreeCell cell)
	{
		editor = templateFactory != null ? templateFactory.getEditorTemplate (cell) : new FreeTextEditorTemplate ();
		if (editor instanceof FreeTextEditorTemplate)
		{
			((FreeTextEditorTemplate) editor).setCell (cell, null);
			((FreeTextEditorTemplate) editor).startEditing (null, mgr.refreshHandler);
		}
		else if (editor instanceof PopupListEditorTemplate)
			((PopupListEditorTemplate) editor).open (cell, mgr.refreshHandler);
		else if (editor == null)
			mgr.refreshHandler.cancelEditing ();
	}

	/** Ends the open edit: a text editor applies its text. */
	public void finishEditing ()
	{
		ICellEditorTemplate open = editor;
		editor = null;
		if (open instanceof FreeTextEditorTemplate && mgr.refreshHandler.getEditingCell () != null)
			((FreeTextEditorTemplate) open).text.applyEdit ();
		mgr.refreshHandler.cancelEditing ();
	}

	//**** activation

	public void setActiveTable ()
	{
		if (activeTable == this)
			return;
		ITreeTable old = activeTable;
		activeTable = this;
		if (old != null)
			Notifier.notify (TABLE_DEACTIVATED, old);
		Notifier.notify (ACTIVE_TABLE_CHANGED, this);
	}

	public boolean isActiveTable ()
	{
		return activeTable == this;
	}

	@Override
	public void dispose ()
	{
		super.dispose ();
		if (activeTable == this)
		{
			activeTable = null;
			Notifier.notify (ACTIVE_TABLE_CHANGED, null);
		}
		Notifier.notify (TABLE_DISPOSED, this);
		Notifier.removeListener (mgr);
		Notifier.removeListener (this);
	}

	//**** ITreeTable

	@Override
	public SelectionManager getSelectionManager ()
	{
		return selectionManager;
	}

	@Override
	public TableManager getManager ()
	{
		return mgr;
	}

	@Override
	public int getExpandStateColumnIndex ()
	{
		for (int i = 0; i < mgr.columns.size (); i++)
			if (mgr.columns.get (i).showExpandState)
				return i;
		return 0;
	}

	@Override
	public boolean isExportEnabled ()
	{
		return false;
	}

	@Override
	public boolean isGoIntoEnabled ()
	{
		return false;
	}

	@Override
	public void scrollToVisible (TreeCell cell, boolean focus)
	{
		if (cell == null)
			return;
		for (TreeLine parent = cell.line.getParent (); parent != null && parent.data != null; parent = parent.getParent ())
			mgr.setExpanded (parent, true);
		if (focus)
			selectionManager.setFocus (cell);
	}
}
