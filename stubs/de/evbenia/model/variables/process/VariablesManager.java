// Stand-in for the host's variables manager ("VariablesManager"): the global evaluation context with the global variables.
package de.evbenia.model.variables.process;

import de.evbenia.core.notification.EventType;
import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.ruleparsing.entities.ValidationContext;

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
}
