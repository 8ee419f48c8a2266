// Stand-in for the host's validation context: what rules are parsed against (environment, meta model, variables of
// this and the outer contexts) and the line rules of a view with their editability.
package de.evbenia.model.ruleparsing.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.evbenia.environment.Environment;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.IRuleInitializer;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class ValidationContext
{
	public Environment env;
	public final ValidationContext parent;
	public Map<ParsedRule, Boolean> lineRules = new HashMap<ParsedRule, Boolean> ();
	public List<VariableDefinition> variables = new ArrayList<VariableDefinition> ();
	private final List<IRuleInitializer> initializers = new ArrayList<IRuleInitializer> ();
	private boolean activated;

	public ValidationContext (ValidationContext parent)
	{
		this.parent = parent;
		this.env = parent != null ? parent.env : null;
	}

	private ValidationContext root ()
	{
		return parent != null ? parent.root () : this;
	}

	/** Registers a rule initializer at the outermost context; it runs at once when the rules are active already. */
	public void registerRuleInitializer (IRuleInitializer initializer)
	{
		ValidationContext root = root ();
		root.initializers.add (initializer);
		if (root.activated)
			initializer.initializeRuleManagers ();
	}

	/** Runs the registered rule initializers once (the rule managers of all views parse their rules). */
	public void activateRules ()
	{
		ValidationContext root = root ();
		if (root.activated)
			return;
		root.activated = true;
		for (IRuleInitializer initializer : new ArrayList<IRuleInitializer> (root.initializers))
			initializer.initializeRuleManagers ();
	}

	/** @return the variables of this and the outer contexts, the inner ones first */
	public List<VariableDefinition> getAllVariables ()
	{
		List<VariableDefinition> all = new ArrayList<VariableDefinition> (variables);
		if (parent != null)
			all.addAll (parent.getAllVariables ());
		return all;
	}

	public VariableDefinition getVariable (String name)
	{
		for (VariableDefinition var : getAllVariables ())
			if (name.equals (var.name))
				return var;
		return null;
	}

	/** @return the environment, taken from the outer context when this one was made before it was known */
	private Environment env ()
	{
		if (env == null && parent != null)
			env = parent.env ();
		return env;
	}

	public MetaModelManager getMmm ()
	{
		return env () != null ? (MetaModelManager) env.getComponent ("MetaModelManager") : null;
	}

	public ModelKernelManager getModelKernelManager ()
	{
		return env () != null ? (ModelKernelManager) env.getComponent ("KernelManager") : null;
	}

	public TypeManager getTypeManager (TypeDefinition td)
	{
		ModelKernelManager kmgr = getModelKernelManager ();
		return kmgr != null ? kmgr.getTypeManager (td) : null;
	}

	/** @return true when a line rule of the view leads from the type to the type again (a recursive structure) */
	public boolean hasCascadingRule (TypeDefinition td)
	{
		for (ParsedRule rule : lineRules.keySet ())
			if (rule != null && rule.getCorrectPath () != null && !rule.isTypeRule () && rule.getBaseType () == td
					&& rule.getResultingType () == td)
				return true;
		return parent != null && parent.hasCascadingRule (td);
	}
}
