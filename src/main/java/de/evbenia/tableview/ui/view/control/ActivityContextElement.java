package de.evbenia.tableview.ui.view.control;

import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.TypeDefinition;

import java.util.List;

/**
 * Context passed to element activities. Which fields are filled depends on the constructor used.
 */
public class ActivityContextElement {
	
	/** Element type to edit. */
	public TypeDefinition td;
	/** Column path */
	public IOperand path;
	/** Base element to used for evaluations. */
	public EvaluationResultSegment base;
	/** Selected elemens from the table. */
	public List<EvaluationResultSegment> selected;

	/**
	 * Leaves selected null; only td, path and base are set.
	 */
	public ActivityContextElement(TypeDefinition td, IOperand path, EvaluationResultSegment base) {
		super();
		this.td = td;
		this.path = path;
		this.base = base;
	}

	/**
	 * Constructor used for create/assign/copy/... element activities. These need a set of previously selected
	 * elements from the table.  
	 * @param td {@link TypeDefinition} of the type to use.
	 * @param selected List of selected elements from the table.
	 */
	public ActivityContextElement(TypeDefinition td, List<EvaluationResultSegment> selected) {
		// Leaves path and base null, so activities built this way must rely on selected.
		super();
		this.td = td;
		this.selected = selected;
	}

}
