// Stand-in for the host's "select element" command: the handler selects the context's elements in its table.
package de.evbenia.core.ui.treetable.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.ui.treetable.view.TreeTable;

public class SelectElementHandler extends CommandHandler
{
	public static final CommandType COMMAND = new CommandType ("select element");
	private final TreeTable table;

	public SelectElementHandler (TreeTable table)
	{
		super (table, COMMAND);
		this.table = table;
	}

	@Override
	public void execute (ActivityContext ctx)
	{
		if (ctx != null && ctx.getElements () != null)
			for (Object element : ctx.getElements ())
				table.selectElement (element, true);
	}
}
