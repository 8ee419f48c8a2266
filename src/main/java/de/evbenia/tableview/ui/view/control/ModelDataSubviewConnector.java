package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.utils.StringUtil;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.formatting.FormatterFactory;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.evaluation.process.Evaluator;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionController;

import java.util.List;

/**
 * Connector with actual data for a sub view. 
 *
 */
public class ModelDataSubviewConnector extends ModelDataConnector {


	/**
	 * The controller must be a SubTableDescriptionController; later methods cast it.
	 */
	public ModelDataSubviewConnector( SubTableDescriptionController controller ) {
		this.controller = controller;
		hookListeners();
	}

	/**
	 * Return the element to base the evaluation of the associated expression on.
	 * @return Context's element to evaluate against the expression.
	 */
	@Override
	public EvaluationResultSegment getBaseElement() {
		return viewCtx.element;
	}

	/**
	 * Set a new base element for evaluating the expression.
	 * @return {@code true} if the element was changed, otherwise {@code false}.
	 */
	@Override
	public boolean setElement( EvaluationResultSegment element ) {
		// A change is accepted only for a non-null element that differs from the current one and
		// has exactly the sub table's base type.
		boolean doit = element != null && ! element.equals( viewCtx.element ) &&
				element.getType() == ( (SubTableDescriptionController) controller ).getBaseTd();
		if ( doit && element != null )
			 viewCtx = element.lineContext;
		return doit;
	}

	/**
	 * Evaluate the attached expression and return the result's text representation.
	 * @return Result of the evaluated expression.
	 */
	@Override
	public String evaluateBasedOn() {
		SubTableDescriptionController subController = (SubTableDescriptionController) controller;
		// Hidden sub views show a fixed marker instead of evaluating.
		if ( subController.dontShow )
			return "<hidden>";
		if ( viewCtx.element == null )
			return "";
		List<IElement> list = null;
		try {
			list = Evaluator.evaluateElement( viewCtx.element, 
					subController.getBasedOnRule(), 
					viewCtx );
			// All resulting elements are formatted and joined with ", ".
			return StringUtil.join( 
					FormatterFactory.formatText( list , null ), ", " );
		} catch (EvaluationException exc ) {
			// Evaluation errors are returned as display text, e.g. "[error: ...]", not thrown.
			return new StringBuilder( "[error: " ).append( exc.toString() ).append( "]" ).toString();
		}
	}

}
