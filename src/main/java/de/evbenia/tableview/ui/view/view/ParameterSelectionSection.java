/*
 * Shows the values of one parameter category as a simple single-column TreeTable list and passes
 * each value the user picks to the owning ParameterSelectionDialog through valueApplied. refresh
 * replaces the listed values and returns the value the dialog should treat as selected, hiding the
 * section when there is nothing to list.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.FlatDataConnector;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.factories.ListCellTemplateFactory;
import de.evbenia.model.evaluation.entities.operands.IParameterCategory;
import de.evbenia.model.evaluation.entities.operands.IParameterValue;

import java.util.List;

/**
 * Simple table that represents possible parametric filter values for a certain paramter category.
 * This table is used to filter concrete values.
 */
public class ParameterSelectionSection extends Figure {
	IParameterCategory category;
	private final ParameterSelectionDialog dialog;
	
	private TreeTable table;
	private FlatDataConnector<IParameterValue> connector;
	
	public ParameterSelectionSection(IParameterCategory category, ParameterSelectionDialog dialog) {
		super();
		this.category = category;
		this.dialog = dialog;
		createContent(category);
	}
	
	private void createContent(final IParameterCategory category) {
		add(table = new TreeTable());
		table.makeSimpleList(true);
		ImageAdapter.adaptScrollbars(table.scrolledArea);
		table.templateFactory = new ListCellTemplateFactory<IParameterValue>(table, false) {
			@Override
			public boolean applySelection(IParameterValue value) {
				// A pick is handed to the dialog together with this section's category; returning
				// true accepts the selection.
				dialog.valueApplied(category, value);
				return true;
			}
		};
		
		// The connector starts with no elements; refresh supplies them later through setElements.
		connector = new FlatDataConnector<IParameterValue>(null, new I18NWrapper(category.getName()), "name") {};	 //$NON-NLS-1$
		connector.hAlign = 16;
		table.init(connector);
	}
	
	public IParameterValue refresh(List<? extends IParameterValue> values, IParameterValue selected) {
		if (values != null && !values.isEmpty()) {
			setVisible(true);
			connector.setElements(values);
			table.refreshImmediately();
			// A previous selection that is no longer among the values is dropped. A single value
			// is always selected, e.g. values [A] with selected null returns A. A null or empty
			// list hides the section and returns null.
			if (selected != null && !values.contains(selected))
				selected = null;
			if (values.size() == 1)
				selected = values.get(0);
			table.selectElement(selected, true);
		} else{
			setVisible(false);
			selected = null;
		}
		
		return selected;
	}
	
	protected void layout() {
		table.setSize(bounds.getSize());
	}
	
	public Dimension getPreferredSize(int wHint, int hHint) {
		return table.getPreferredSize(wHint, hHint);
	}
}
