// Stand-in for the host's editability tester: decides from the meta model how a rule's cells and lines can be edited;
// permission questions answer yes (single-user host).
package de.evbenia.model.evaluation.process;

import de.evbenia.model.evaluation.entities.EditabilityCheckResult;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.entities.operands.TypeSegment;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;

public class EditabilityTester
{
	public static boolean checkDeletePermission (TypeDefinition td)
	{
		return true;
	}

	public static boolean checkPathShowPermission (IOperand path, ValidationContext ctx)
	{
		return true;
	}

	public static boolean checkPathWritePermission (IOperand path)
	{
		return true;
	}

	public static boolean checkPropertyShowPermission (PropertyDefinition pd)
	{
		return true;
	}

	public static boolean checkPropertyWritePermission (PropertyDefinition pd)
	{
		return true;
	}

	public static boolean checkTypeWritePermission (TypeDefinition td)
	{
		return true;
	}

	/** @return whether elements can be created by the line rule: a type rule or a path ending in a relation */
	public static EditabilityCheckResult testLineRuleEditability (IOperand path)
	{
		if (path == null)
			return new EditabilityCheckResult (null, EvaluationMessage.InvalidPath, null);
		IOperand last = path.getLastRelevantSegment ();
		if ((last instanceof TypeSegment && path == last) || (last instanceof NavigationSegment
				&& ((NavigationSegment) last).pd != null && ((NavigationSegment) last).pd.isRelation ()))
			return new EditabilityCheckResult (last, EditabilityCheckResult.RELATION);
		return new EditabilityCheckResult (path, EvaluationMessage.CannotEdit, path);
	}

	/**
	 * @param checkToMany
	 *            when true, a value reached through a to-many relation is not editable
	 * @return how a cell of the rule is edited: if-function, relation (path: the relation segment), value list, date or
	 *         text; or why not
	 */
	public static EditabilityCheckResult testPropertyEditability (IOperand path, boolean checkToMany)
	{
		if (path == null)
			return new EditabilityCheckResult (null, EvaluationMessage.InvalidPath, null);
		if (path instanceof IfFunction)
			return new EditabilityCheckResult (path, EditabilityCheckResult.IF);
		NavigationSegment relation = null;
		for (AbstractOperand s = (AbstractOperand) path; s != null; s = s.next)
		{
			if (!(s instanceof NavigationSegment) && !(s instanceof TypeSegment && s == path && s.next != null))
				return new EditabilityCheckResult (path, EvaluationMessage.CannotEdit, path);
			PropertyDefinition pd = s instanceof NavigationSegment ? ((NavigationSegment) s).pd : null;
			if (pd == null)
				continue;
			if (pd.isRelation ())
			{
				if (checkToMany && relation != null && relation.pd.isToMany ())
					return new EditabilityCheckResult (path, EvaluationMessage.CannotEdit, relation.pd);
				relation = (NavigationSegment) s;
			}
			else if (s.next != null)
				return new EditabilityCheckResult (path, EvaluationMessage.CannotEdit, path);
			else if (relation != null)
			{
				if (checkToMany && relation.pd.isToMany ())
					return new EditabilityCheckResult (path, EvaluationMessage.CannotEdit, relation.pd);
				return new EditabilityCheckResult (relation, EditabilityCheckResult.RELATION);
			}
			else if (pd.hasValues ())
				return new EditabilityCheckResult (s, EditabilityCheckResult.VALUES);
			else
				return new EditabilityCheckResult (s, s.isDateType () ? EditabilityCheckResult.DATE : EditabilityCheckResult.TEXT);
		}
		if (relation == null)
			return new EditabilityCheckResult (path, EvaluationMessage.CannotEdit, path);
		return new EditabilityCheckResult (relation, EditabilityCheckResult.RELATION);
	}

	public static boolean testSimplePropertyPath (IOperand path)
	{
		return testPropertyEditability (path, false).isEditable ();
	}
}
