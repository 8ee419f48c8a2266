package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.factories.DefaultCellTemplateFactory;
import de.evbenia.model.ui.rule.view.NavRuleEditorTemplate;

/**
 * This is a factory that returns {@link LineRuleCellTemplate} instances for
 * nicely showing up the navigation rules in the left border of the lines.
 *
 */
public class LineRuleTemplateFactory extends DefaultCellTemplateFactory {

	/** The editor template. */
	private NavRuleEditorTemplate editor;

	/**
	 * The constructor. Initializes the factory.
	 * 
	 * @param table		The table to which this belongs.
	 */
	public LineRuleTemplateFactory(TreeTable table) {
		// getTemplate passes this table to every template it creates.
		this.table = table;
	}

	/** {@inheritDoc} */
	@Override public ICellTemplate getTemplate(TreeCell cell) {
		/* A new template instance is created for each cell. */
		return new LineRuleCellTemplate(table);
	}

	/** {@inheritDoc} */
	@Override protected void createEditorTemplates() {
		editor = new NavRuleEditorTemplate();
	}

	/** {@inheritDoc} */
	@Override public ICellEditorTemplate getEditorTemplate(TreeCell cell) {
		// One editor instance is shared by all cells; it is null until createEditorTemplates has
		// run.
		return editor;
	}

	/** {@inheritDoc} */
	@Override public void dispose() {
		// Only the shared editor is closed; per-cell templates are not tracked here.
		if (editor != null) editor.close();
	}

}
