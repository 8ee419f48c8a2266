// Stand-in for the host's type filter: the filter rule of one type in a named filter, with its simple conditions.
package de.evbenia.model.filters.entities;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class TypeFilter
{
	/** the type; found again by its name after loading */
	public transient TypeDefinition td;
	public String type;
	/** the filter rule's text */
	public String path = "";
	/** the parsed filter rule */
	public transient ParsedRule rule;
	/** 0 none, 1 keep intermediate lines, 2 flat */
	public int cascadeType;
	public List<SimpleFilterCondition> conditions = new ArrayList<SimpleFilterCondition> ();

	/** @return the parsed filter condition, null without a valid rule */
	public IOperand getCondition ()
	{
		return rule != null && !rule.hasErrors () ? rule.getCorrectPath () : null;
	}

	/** @return the condition on the headline with this id, or null */
	public SimpleFilterCondition getCondition (int hlId)
	{
		for (SimpleFilterCondition cond : conditions)
			if (cond != null && cond.hlId == hlId)
				return cond;
		return null;
	}
}
