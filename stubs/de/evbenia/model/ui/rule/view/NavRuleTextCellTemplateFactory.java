// Stand-in for the host's template factory for tables with navigation-rule columns: keeps its table, creates no figures.
package de.evbenia.model.ui.rule.view;

import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;

public abstract class NavRuleTextCellTemplateFactory implements ICellTemplateFactory
{
	protected TreeTable table;

	/** The rule cells can be edited */
	protected final boolean editable;

	public NavRuleTextCellTemplateFactory (TreeTable table, boolean editable)
	{
		this.table = table;
		this.editable = editable;
	}

	/** @return whether the column shows navigation rules */
	protected boolean isNavRuleTextColumn (TreeColumn column)
	{
		return false;
	}

	/** In an editable table: the rule editor in the rule columns, a text editor in the others. */
	@Override
	public ICellEditorTemplate getEditorTemplate (TreeCell cell)
	{
		if (!editable)
			return null;
		return isNavRuleTextColumn (cell.getColumn ()) ? new NavRuleEditorTemplate () : new FreeTextEditorTemplate ();
	}

	@Override
	public void setTable (TreeTable table)
	{
		this.table = table;
	}
}
