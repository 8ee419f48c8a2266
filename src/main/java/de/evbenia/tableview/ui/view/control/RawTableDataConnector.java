/*
 * Renders one table cell for a line segment from the column's parsed rule. Hidden columns and
 * missing or faulty rules get fixed texts. Otherwise the rule's path is evaluated against the
 * line's element and its context, formatted and written to the cell. The evaluated elements are
 * also kept on the cell as a CellElement, together with the column.
 */
package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.utils.StringUtil;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.formatting.FormatterFactory;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.evaluation.process.Evaluator;
import de.evbenia.model.metamodel.entities.ControlledPathTypeDefinition;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.basetypes.StringTypeDefinition;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;

import java.util.List;

/**
 * The RawTableDataConnector provides additional properties for the detail class nodes.
 * It either shows the path or the detail content.  
 * 
 * @see ModelDataConnector
 */
public class RawTableDataConnector extends ModelDataConnector {

    public RawTableDataConnector(TableDescriptionController table) {
	    super(table);
    }
	
	@Override
	public void evaluateText(EvaluationResultSegment lineElement, ColumnFacade column, TreeCell cell) {
		if (column.dontShow) {
			cell.setText(I18NMessages.getMessage(I18NKeys.hiddenText));
			return;
		}
		
		// No rule gives an empty cell, and a rule with parse errors shows the error text instead
		// of being evaluated.
		ParsedRule parsedRule = column.getParsedRule();	    	
		if (parsedRule == null) {
			cell.setText("");
		} else if (parsedRule.hasErrors()) {
			cell.setText(I18NMessages.getMessage(I18NKeys.errorText));
		} else {
			try {
				if (parsedRule.path != null) {
					PropertyDefinition pd = parsedRule.path.getResultingPropDef();
					List<IElement> list = null;
					list = Evaluator.evaluateElement(lineElement, parsedRule.path, lineElement.lineContext);
					cell.data = new CellElement(list, column);
					List<String> texts = FormatterFactory.formatText(list, column.getFormatter());
					String text = StringUtil.join(texts, ", ");
					// For a property with values whose type is neither a string nor a controlled
					// path, the first element's raw value is appended, so formatted texts "Open,
					// Closed" with a first value of 2 become "Open, Closed (2)".
					if (pd != null && !list.isEmpty() && pd.hasValues() && !(pd.getType() instanceof StringTypeDefinition) && !(pd.getType() instanceof ControlledPathTypeDefinition)) {
						text = text + " (" + list.get(0).getValue() + ")";
					} 
					cell.setText(text);
				}
			} catch (EvaluationException e) {
				// An evaluation failure shows the message for its problem key instead of a value.
				cell.setText(I18NMessages.getMessage(e.getProblems().key));
			}
		}
		
	}
}
