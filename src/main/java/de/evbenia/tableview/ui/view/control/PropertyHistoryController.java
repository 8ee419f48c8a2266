package de.evbenia.tableview.ui.view.control;

import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for the PropertyHistory dialog.
 * 
 */
public class PropertyHistoryController {

	private CellElement cell;
	private EvaluationResultSegment line;
	
	public PropertyHistoryController() {
		super();
    }
	
	
	/**
	 * Sets the cell or line element whose property derivation should be contemplated.
	 * 
	 * @param cell
	 * @param line
	 */
	public void setElement(CellElement cell, EvaluationResultSegment line) {
		this.cell = cell; this.line = line;
    }

	/**
	 * @return List of connector objects for all involved properties
	 */
	public List<PropertyHistoryConnector> getConnectors() {
		List<PropertyHistoryConnector> connectors = new ArrayList<PropertyHistoryConnector>();
		
		// search the parent segment whose element was used for the rule evaluation
		EvaluationResultSegment parent = null;
		PropertyDefinition pd = null;
		
		// Without a cell, or when the cell holds no result segment and no line is set, parent
		// stays null and an empty list is returned.
		if (cell != null) {
			if (!cell.elements.isEmpty() && cell.elements.get(0) instanceof EvaluationResultSegment) {
				EvaluationResultSegment element = (EvaluationResultSegment) cell.elements.get(0);
				parent = element.getParent();
				pd = element.getPd();
			} else if (line != null) {
				parent = line;
				pd = cell.facade.getResultingPropDef();
			}
		}
		
		// Walks upward one connector per level, pairing each segment with the property that led to
		// it; the line base segment still gets its connector before the loop stops.
		while(parent != null && pd != null) {
			
			PropertyHistoryConnector connector = new PropertyHistoryConnector();
			connectors.add(connector);
			connector.setElement(parent, pd);
			
			// for child lines the old element was taken from the same element segment
			if (parent.isLineBase()) 
				break;
			
			pd = parent.getPd();
			parent = parent.getParent();
		}		
		
		return connectors;
	}
}
