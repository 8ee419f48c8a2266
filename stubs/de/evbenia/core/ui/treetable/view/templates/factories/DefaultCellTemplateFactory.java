// Stand-in for the host's default cell template factory: text templates for cells, a free-text editor for
// editing; the editor templates are created once, when the factory gets its table.
package de.evbenia.core.ui.treetable.view.templates.factories;

import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.DefaultTextCellTemplate;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;

public abstract class DefaultCellTemplateFactory implements ICellTemplateFactory
{
	public TreeTable table;
	public ICellEditorTemplate listTemplate;
	private ICellEditorTemplate textTemplate;
	private boolean editorsCreated;

	@Override
	public void setTable (TreeTable table)
	{
		this.table = table;
		if (!editorsCreated)
		{
			editorsCreated = true;
			createEditorTemplates ();
		}
	}

	protected void createEditorTemplates ()
	{
		textTemplate = new FreeTextEditorTemplate ();
	}

	@Override
	public ICellTemplate getTemplate (TreeCell cell)
	{
		DefaultTextCellTemplate template = new DefaultTextCellTemplate (table) {};
		template.cell = cell;
		return template;
	}

	@Override
	public ICellEditorTemplate getEditorTemplate (TreeCell cell)
	{
		if (textTemplate == null)
			textTemplate = new FreeTextEditorTemplate ();
		return textTemplate;
	}
}
