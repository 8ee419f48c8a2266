// Stand-in for the host's evaluation context: the element a rule starts from, its parent context, the validation
// context, the hasChildren() protocol state, colours, child line contexts and cached variable values.
package de.evbenia.model.evaluation.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.evbenia.core.constants.RGB;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.evaluation.process.Evaluator;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class EvaluationContext
{
	public ValidationContext validationCtx;
	public EvaluationContext parentCtx;
	public EvaluationResultSegment element;
	public boolean calculatingLinesBelow;
	public boolean handleHasChildren;
	public Map<TypedElement, Boolean> hasChildrenMap;
	public RGB bgcolor, fgcolor, lineBgColor, lineFgColor;

	private ContextEditor editor;
	private final List<EvaluationContext> childContexts = new ArrayList<EvaluationContext> ();
	/** the variables' values by their parsed rules: a variable whose rule changed has none */
	private final Map<ParsedRule, List<IElement>> variableValues = new HashMap<ParsedRule, List<IElement>> ();
	private final Map<VariableDefinition, List<IElement>> parameters = new HashMap<VariableDefinition, List<IElement>> ();

	public EvaluationContext (EvaluationContext parentCtx, ValidationContext validationCtx)
	{
		this (parentCtx, validationCtx, null);
	}

	public EvaluationContext (EvaluationContext parentCtx, ValidationContext validationCtx, EvaluationResultSegment element)
	{
		this.parentCtx = parentCtx;
		this.validationCtx = validationCtx;
		this.element = element;
	}

	/** @return the editor of the outermost context (made on first use) */
	public ContextEditor getEditor ()
	{
		if (parentCtx != null)
			return parentCtx.getEditor ();
		if (editor == null)
			editor = new ContextEditor (validationCtx);
		return editor;
	}

	public MetaModelManager getMmm ()
	{
		return validationCtx != null ? validationCtx.getMmm () : null;
	}

	public void clearChildContexts ()
	{
		childContexts.clear ();
	}

	public void addChildLineContext (EvaluationContext ctx)
	{
		childContexts.add (ctx);
	}

	public boolean hasChildLineContexts ()
	{
		return !childContexts.isEmpty ();
	}

	/** @return the variable's values: a parameter chosen for it, else evaluated once from the view's base element */
	public List<IElement> getVariableValues (VariableDefinition var) throws EvaluationException
	{
		EvaluationContext top = this;
		for (EvaluationContext c = this; c != null; c = c.parentCtx)
		{
			List<IElement> values = c.parameters.containsKey (var) ? c.parameters.get (var) : c.variableValues.get (var.rule);
			if (values != null)
				return values;
			if (c.element == null && top.element != null)
				top = c;
		}
		List<IElement> values = Evaluator.evaluateElement (top.element, var.getCorrectPath (), top);
		top.variableValues.put (var.rule, values);
		return values;
	}

	/** Sets the value of a view parameter (a variable), null to forget it. */
	public void setParameter (VariableDefinition var, List<IElement> values)
	{
		if (values == null)
			parameters.remove (var);
		else
			parameters.put (var, values);
	}

	/** Forgets the values of the variables (all for null), here and in the child line contexts. */
	public void clearVariableValues (Set<?> vars)
	{
		if (vars == null)
			variableValues.clear ();
		else
			for (Object var : vars)
				variableValues.remove (((VariableDefinition) var).rule);
		for (EvaluationContext child : childContexts)
			child.clearVariableValues (vars);
	}
}
