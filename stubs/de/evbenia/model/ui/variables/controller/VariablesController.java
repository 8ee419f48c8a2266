// Stand-in for the host's controller of a view's variables: puts them into the view's validation context and lists them.
package de.evbenia.model.ui.variables.controller;

import de.evbenia.core.notification.EventType;
import de.evbenia.model.evaluation.entities.operands.IOperandsContainer;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;

import java.util.ArrayList;
import java.util.List;

public class VariablesController
{
	/** Notified when the user changed the variables */
	public final EventType MODIFIED = new EventType ();

	/** The view's context; its variables are the view's variables */
	public ValidationContext validationCtx;

	public final VariablesConnector connector;

	private final List<VariableFacade> variables = new ArrayList<VariableFacade> ();

	/** @param owner the view whose variables these are */
	public VariablesController (IOperandsContainer owner)
	{
		connector = new VariablesConnector (this);
	}

	/** Takes the view's variables into the context (a list of its own) and creates their rows, which parse their rules. */
	public void initialize (List<VariableDefinition> vars, ValidationContext ctx)
	{
		validationCtx = ctx;
		List<VariableDefinition> copy = new ArrayList<VariableDefinition> (vars);
		ctx.variables.clear ();
		ctx.variables.addAll (copy);
		variables.clear ();
		for (VariableDefinition var : copy)
			variables.add (new VariableFacade (var, ctx));
	}

	/** A variable the user added. */
	void add (VariableFacade facade)
	{
		variables.add (facade);
		validationCtx.variables.add (facade.var);
	}

	public List<VariableFacade> getVisibleVariables ()
	{
		return variables;
	}

	/** @return whether a variable's rule changed by the current meta model (renamed names, other result type) */
	public boolean updatePaths ()
	{
		boolean changed = false;
		for (VariableFacade facade : variables)
			changed |= facade.updatePath ();
		return changed;
	}
}
