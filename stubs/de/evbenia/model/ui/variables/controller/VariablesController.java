// Stand-in for the host's controller of a view's variables: puts them into the view's validation context and lists them.
package de.evbenia.model.ui.variables.controller;

import de.evbenia.core.notification.EventType;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.IOperandsContainer;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariablesController
{
	/** Notified when the user changed the variables */
	public final EventType MODIFIED = new EventType ();

	/** The view's context; its variables are the view's variables */
	public ValidationContext validationCtx;

	public final Unnamed_VariablesConnector connector;

	/** The view whose variables these are */
	final IOperandsContainer owner;

	private final List<VariableFacade> variables = new ArrayList<VariableFacade> ();

	/** The rule texts of the variables as last seen, to detect changes of their paths */
	private final Map<VariableFacade, String> pathTexts = new HashMap<VariableFacade, String> ();

	public VariablesController (IOperandsContainer owner)
	{
		this.owner = owner;
		connector = new Unnamed_VariablesConnector (this);
	}

	/** Takes the view's variables into the context (a list of its own) and creates their rows. */
	public void initialize (List<VariableDefinition> vars, ValidationContext ctx)
	{
		validationCtx = ctx;
		List<VariableDefinition> copy = new ArrayList<VariableDefinition> (vars);
		if (ctx.variables == null)
			ctx.variables = new ArrayList<VariableDefinition> ();
		ctx.variables.clear ();
		ctx.variables.addAll (copy);
		variables.clear ();
		pathTexts.clear ();
		for (VariableDefinition var : copy)
		{
			VariableFacade facade = new VariableFacade (var);
			variables.add (facade);
			pathTexts.put (facade, getPathText (facade));
		}
	}

	public List<VariableFacade> getVisibleVariables ()
	{
		return variables;
	}

	String getPathText (VariableFacade facade)
	{
		IOperand path = facade.getCorrectPath ();
		return path != null ? path.toString () : "";
	}

	/** @return whether a variable's path reads differently than before (e.g. after a rename in the meta model) */
	public boolean updatePaths ()
	{
		boolean changed = false;
		for (VariableFacade facade : variables)
		{
			String text = getPathText (facade);
			changed |= !text.equals (pathTexts.put (facade, text));
		}
		return changed;
	}
}
