// Stand-in for the host's variable definition: a named rule whose result other rules use by the name.
package de.evbenia.model.evaluation.entities.variables;

import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class VariableDefinition
{
	public String name = "";
	/** the rule's text */
	public String path = "";
	/** the parsed rule, set by whoever validates the variable */
	public transient ParsedRule rule;

	/** @return the parsed rule's path, null while it is not parsed or has errors */
	public IOperand getCorrectPath ()
	{
		return rule != null ? rule.getCorrectPath () : null;
	}

	@Override
	public String toString ()
	{
		return name;
	}
}
