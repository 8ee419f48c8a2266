// Stand-in for the host's variables manager ("VariablesManager"): the global evaluation context with the global variables.
package de.evbenia.model.variables.process;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.process.Parser;

public class VariablesManager implements IApplicationComponent
{
	/** the global variables changed */
	public static final EventType GLOBAL_VARS_CHANGED = new EventType ();
	/** a variable's rule changed (data: the VariableDefinition) */
	public static final EventType VARS_RULE_CHANGED = new EventType ();

	/** the root context of all evaluations; its validation context holds the environment and the global variables */
	public final EvaluationContext globalContext = new EvaluationContext (null, new ValidationContext (null));

	public String getId ()
	{
		return "VariablesManager";
	}

	public double getPriorityLevel ()
	{
		return 4;
	}

	public void initialize (Environment env)
	{
		globalContext.validationCtx.env = env;
	}

	/** Adds a global variable as the host reads them with the repository. */
	public void addVariable (String name, String path)
	{
		VariableDefinition var = new VariableDefinition ();
		var.name = name;
		var.path = path;
		var.rule = new Parser (globalContext.validationCtx, null).parseAndTest (path);
		globalContext.validationCtx.variables.add (var);
	}

	/** Renames a global variable as the host's variables editor does and tells the views: GLOBAL_VARS_CHANGED. */
	public void renameVariable (VariableDefinition var, String name)
	{
		var.name = name;
		Notifier.notify (GLOBAL_VARS_CHANGED);
	}
}
