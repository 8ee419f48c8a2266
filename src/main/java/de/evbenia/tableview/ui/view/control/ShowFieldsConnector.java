/*
 * Lists every property definition of one evaluated element's type as a flat table with a name
 * column and a content column. getElements supplies the definitions as rows and setColumns builds
 * the two columns. updateCellContent fills each cell by evaluating that single property against
 * the segment and line context captured at construction.
 */
package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.ui.treetable.control.FlatDataConnector;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.utils.StringUtil;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.formatting.FormatterFactory;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.evaluation.process.Evaluator;
import de.evbenia.model.metamodel.entities.ControlledPathTypeDefinition;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.basetypes.StringTypeDefinition;
import de.evbenia.tableview.ui.I18NKeys;

import java.util.List;

/**
 * Evaluates results for all simple properties of an element.
 *
 */
public class ShowFieldsConnector extends FlatDataConnector<PropertyDefinition> {

	public TreeColumn property;
	public TreeColumn content;
	/**
	 * Holds the last property list read in getElements, replaced on every call.
	 */
	private PropertyDefinition[] props;
	private EvaluationContext lineCtx;
	private EvaluationResultSegment segment;
	
	public ShowFieldsConnector(EvaluationResultSegment element) {
	    lineCtx = element.lineContext;
	    segment = element;
    }
	
	@Override
	public synchronized PropertyDefinition[] getElements() {
		// A null anywhere along segment, typed element or type yields no rows instead of an
		// exception.
		try {
			props =  segment.getTypedElement().getType().getPropDefs();
			// Copies the definitions into the array returned by getElementsCopy, sized to the
			// property count.
			PropertyDefinition[] result = getElementsCopy(props.length);
		
			int i = 0;
			for (PropertyDefinition p : props) {
				result[i++] = p;
			}
	
			return result;
		} catch (NullPointerException e) {
			// null may happen if system is not set up completely
			return new PropertyDefinition[0];
		}
	}
	
	public void updateCellContent(ITreeTableElement element, TreeCell cell, TreeColumn column) {
		PropertyDefinition pd = (PropertyDefinition) element.getData();
		String text = "";
		// The property column shows only the name, and a null column leaves the cell empty.
		if (column == property) {
			text = pd.getName();
		} else if (column != null) { // could be a filtered column
			// check if showing permission is set:
			if (!EditabilityTester.checkPropertyShowPermission(pd)) {
				text = I18NMessages.getMessage(I18NKeys.hiddenText);
			} else {		
				// evaluate the property
				try {
					// A one-step path on pd reads the property directly from the segment, and the
					// property's own formatter is used rather than a column's.
					NavigationSegment path = new NavigationSegment(pd);
					List<IElement> list = null;
					list = Evaluator.evaluateElement(segment, path, lineCtx);
					List<String> texts = FormatterFactory.formatText(list, FormatterFactory.getFormatter(pd));
					text = StringUtil.join(texts, ", ");
					// Same value suffix as in the table cells: for value properties other than
					// strings and controlled paths, the first element's raw value follows in
					// parentheses.
					if (!list.isEmpty() && pd.hasValues() && !(pd.getType() instanceof StringTypeDefinition) && !(pd.getType() instanceof ControlledPathTypeDefinition)) {
						text = text + " (" + list.get(0).getValue() + ")";
					} 
				} catch (EvaluationException e) {
					text = I18NMessages.getMessage(e.getProblems().key);
				}
			}
		}
		cell.setText(text);
	}

	/**
	 * The property column keeps a fixed, optimal width, while the content column keeps the
	 * defaults.
	 */
	protected void setColumns(List<TreeColumn> treeColumns) {
        property = new TreeColumn(I18NKeys.showFieldsDialogColumnProperty, -1);
        property.optimalWidth = true;  property.fix = true;
        treeColumns.add(property);
        content = new TreeColumn(I18NKeys.showFieldsDialogColumnContent, -1);
        treeColumns.add(content);
	}
	
}
