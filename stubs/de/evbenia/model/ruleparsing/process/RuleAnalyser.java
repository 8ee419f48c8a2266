// Stand-in for the host's rule analyser: which types, properties and variables a rule depends on.
package de.evbenia.model.ruleparsing.process;

import java.util.List;

import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.entities.operands.TypeSegment;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class RuleAnalyser
{
	/** @return true when the rule yields elements of the type or goes through them */
	public static boolean containsType (IOperand path, TypeDefinition td, EvaluationContext ctx)
	{
		if (!(path instanceof AbstractOperand))
			return false;
		if (path instanceof TypeSegment && ((TypeSegment) path).td == td)
			return true;
		if (path instanceof NavigationSegment)
		{
			NavigationSegment seg = (NavigationSegment) path;
			if (seg.var != null ? containsType (seg.var.getCorrectPath (), td, ctx)
					: seg.pd.getType () == td || seg.pd.getOwner () == td)
				return true;
		}
		for (AbstractOperand child : ((AbstractOperand) path).getChildOperands ())
			if (containsType (child, td, ctx))
				return true;
		return false;
	}

	/** @return true when the rule reads the property (or its reverse); the related elements are not needed here */
	public static boolean containsProperty (IOperand path, PropertyDefinition pd, List<TypedElement> related, EvaluationContext ctx)
	{
		if (!(path instanceof AbstractOperand) || pd == null)
			return false;
		if (path instanceof NavigationSegment)
		{
			NavigationSegment seg = (NavigationSegment) path;
			if (seg.var != null ? containsProperty (seg.var.getCorrectPath (), pd, related, ctx)
					: seg.pd == pd || (pd.reverse != null && seg.pd == pd.reverse))
				return true;
		}
		for (AbstractOperand child : ((AbstractOperand) path).getChildOperands ())
			if (containsProperty (child, pd, related, ctx))
				return true;
		return false;
	}

	public static boolean containsVariable (IOperand path, VariableDefinition var, EvaluationContext ctx)
	{
		if (!(path instanceof AbstractOperand))
			return false;
		if (path instanceof NavigationSegment && ((NavigationSegment) path).var == var)
			return true;
		for (AbstractOperand child : ((AbstractOperand) path).getChildOperands ())
			if (containsVariable (child, var, ctx))
				return true;
		return false;
	}

	/** @return true when the line's element may be related to a copy of its parent too: not dependent, not owned by one */
	public static boolean canCopy (EvaluationResultSegment segment)
	{
		PropertyDefinition pd = segment != null ? segment.getPd () : null;
		return segment != null && segment.getTypedElement () != null
				&& (pd == null || (!pd.isPointingToADependentType () && (pd.reverse == null || pd.reverse.isToMany ())));
	}
}
