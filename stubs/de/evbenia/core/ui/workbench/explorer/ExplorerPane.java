// Stand-in for the host's explorer pane: a tree table whose lines come from the connector, and the selected
// line elements; the main window's pane also selects an element on the host's select-element command.
package de.evbenia.core.ui.workbench.explorer;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.IDataConnector;
import de.evbenia.core.ui.treetable.control.ITableDropHandler;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.handlers.SelectElementHandler;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;
import de.evbenia.core.ui.treetable.view.TreeTable;

public class ExplorerPane extends Figure
{
	public final TreeTable table = new TreeTable ();
	public int explorerWidth;
	private IDataConnector connector;
	private final List<ITreeTableElement> selection = new ArrayList<> ();
	private CommandHandler selectHandler;

	public ExplorerPane ()
	{
		// the explorer's focus leaves the active view table active
		table.dontActivateTable = true;
		add (table);
	}

	public void setTemplateFactory (ICellTemplateFactory factory)
	{
		table.templateFactory = factory;
		if (factory != null)
			factory.setTable (table);
	}

	// builds the lines from the connector (none without one); a connector with activities (and drops) also serves the menu (and drops)
	public void setConnector (IDataConnector connector)
	{
		this.connector = connector;
		selection.clear ();
		if (connector != null)
			table.init (connector);
		if (connector instanceof IActivityProvider)
			table.setMenuProvider ((IActivityProvider) connector);
	}

	public void setMenuProvider (IActivityProvider provider)
	{
		table.setMenuProvider (provider);
	}

	public void setDropHandler (ITableDropHandler handler)
	{
		table.setDropHandler (handler);
	}

	public void setExplorerWidth (int width)
	{
		explorerWidth = width;
	}

	// shows the connector's current lines and takes the select-element command
	public void activate ()
	{
		refresh ();
		if (selectHandler == null)
		{
			selectHandler = new CommandHandler (this, SelectElementHandler.COMMAND)
			{
				@Override
				public void execute (ActivityContext ctx)
				{
					List<Object> elements = ctx.getElements ();
					Object element = !elements.isEmpty () ? elements.get (elements.size () - 1) : ctx.primaryElement;
					selectElement (element, false);
				}
			};
			selectHandler.setEnabled (true);
			CommandDistributor.addHandler (selectHandler);
		}
	}

	public void refresh ()
	{
		if (connector != null && table.initialized)
			table.refresh ();
	}

	// the selected line elements that the current lines still show (all of them while there are no lines)
	public List<ITreeTableElement> getSelectedElements ()
	{
		if (connector == null || !table.initialized)
			return new ArrayList<> (selection);
		List<ITreeTableElement> shown = new ArrayList<> ();
		for (ITreeTableElement element : selection)
		{
			ITreeTableElement line = findLine (table.mgr.getAllOrCurrentRootLines (), element);
			if (line != null)
				shown.add (line);
		}
		return shown;
	}

	public void setSelectedElements (List<? extends ITreeTableElement> elements)
	{
		selection.clear ();
		selection.addAll (elements);
	}

	// selects the line that stands for the element (a line element or its data); false if there is none
	public boolean selectElement (Object element, boolean add)
	{
		ITreeTableElement line = findLine (table.mgr != null ? table.mgr.getAllOrCurrentRootLines () : null, element);
		if (line == null)
			return false;
		if (!add)
			selection.clear ();
		if (!selection.contains (line))
			selection.add (line);
		table.selectElement (line, true);
		return true;
	}

	private ITreeTableElement findLine (List<TreeLine> lines, Object element)
	{
		if (lines == null || element == null || connector == null)
			return null;
		for (TreeLine line : lines)
		{
			if (line.data != null && (line.data == element || line.data.equals (element) || connector.isLineElement (line.data, element)))
				return line.data;
			ITreeTableElement found = findLine (line.getAllChildren (), element);
			if (found != null)
				return found;
		}
		return null;
	}
}
