// Stand-in for the host's relation editing helper: finds the elements that a typed text means, proposes the
// elements a relation cell can take, and lists the values of if-functions.
package de.evbenia.model.evaluation.process;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.utils.KeyValuePair;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.EditabilityCheckResult;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.operands.Constant;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class EditRelationHandler
{
	/** @return the relation segment that editing the path relates by */
	private static NavigationSegment relation (IOperand path) throws EvaluationException
	{
		EditabilityCheckResult check = EditabilityTester.testPropertyEditability (path, false);
		if (check.type != EditabilityCheckResult.RELATION || !(check.path instanceof NavigationSegment))
			throw new EvaluationException (EvaluationMessage.RelationNotEditable);
		return (NavigationSegment) check.path;
	}

	/** @return the candidates of the relation: all elements of its target type */
	private static List<TypedElement> candidates (NavigationSegment relation, EvaluationContext ctx)
	{
		TypeManager tm = ctx != null && ctx.validationCtx != null ? ctx.validationCtx.getTypeManager (relation.getSegmentType ()) : null;
		return tm != null ? tm.getElements () : new ArrayList<TypedElement> ();
	}

	/** @return the texts by which the element is known in the relation: the rest of the path's values, else its label */
	private static List<String> labels (NavigationSegment relation, TypedElement te, IEvalResultFormatter formatter, EvaluationContext ctx) throws EvaluationException
	{
		List<String> labels = new ArrayList<String> ();
		EvaluationResultSegment segment = new EvaluationResultSegment (te);
		List<IElement> values = new ArrayList<IElement> ();
		if (relation.next != null)
			values.addAll (relation.next.evaluate (segment, ctx));
		else
			values.add (segment);
		for (IElement value : values)
			labels.add (formatter != null && relation.next != null ? formatter.format (value) : value.getStringValue ());
		return labels;
	}

	private static boolean matches (NavigationSegment relation, TypedElement te, Object data, EvaluationContext ctx) throws EvaluationException
	{
		if (data == te)
			return true;
		String text = (data instanceof IElement ? ((IElement) data).getStringValue () : String.valueOf (data)).trim ();
		for (String label : labels (relation, te, null, ctx))
			if (label.trim ().equalsIgnoreCase (text))
				return true;
		return false;
	}

	public static List<TypedElement> getRelatingElement (IOperand path, Object data, EvaluationContext ctx) throws EvaluationException
	{
		NavigationSegment relation = relation (path);
		List<TypedElement> list = new ArrayList<TypedElement> ();
		for (TypedElement te : candidates (relation, ctx))
			if (matches (relation, te, data, ctx))
				list.add (te);
		if (list.isEmpty ())
			throw new EvaluationException (new I18NMessage (EvaluationMessage.NoMatch, data));
		return list;
	}

	/** @return the candidates (among the given ones, else all of the relation's type) that the data means */
	public static List<IElement> findMatches (List<IElement> within, IOperand path, Object data, EvaluationContext ctx) throws EvaluationException
	{
		NavigationSegment relation = relation (path);
		List<IElement> list = new ArrayList<IElement> ();
		List<TypedElement> candidates = new ArrayList<TypedElement> ();
		if (within == null)
			candidates = candidates (relation, ctx);
		else
			for (IElement e : within)
				if (e instanceof EvaluationResultSegment && ((EvaluationResultSegment) e).getTypedElement () != null)
					candidates.add (((EvaluationResultSegment) e).getTypedElement ());
		for (TypedElement te : candidates)
			if (matches (relation, te, data, ctx))
				list.add (new EvaluationResultSegment (te));
		return list;
	}

	public static List<KeyValuePair<TypedElement>> collectRelationProposals (IEvalResultFormatter formatter, IOperand path, EvaluationContext ctx) throws EvaluationException
	{
		NavigationSegment relation = path instanceof NavigationSegment && ((NavigationSegment) path).pd != null
				&& ((NavigationSegment) path).pd.isRelation () ? (NavigationSegment) path : relation (path);
		List<KeyValuePair<TypedElement>> list = new ArrayList<KeyValuePair<TypedElement>> ();
		for (TypedElement te : candidates (relation, ctx))
		{
			KeyValuePair<TypedElement> pair = new KeyValuePair<TypedElement> ();
			pair.key = String.join (", ", labels (relation, te, formatter, ctx));
			pair.value = te;
			list.add (pair);
		}
		return list;
	}

	static String getLabel (IOperand value)
	{
		return value instanceof Constant ? ((Constant) value).getStringValue () : String.valueOf (value);
	}

	/** @return the labels of the if-function's values */
	public static List<II18nMsg> getIfValues (EvaluationResultSegment segment, IfFunction function) throws EvaluationException
	{
		List<II18nMsg> labels = new ArrayList<II18nMsg> ();
		for (int index : function.getValueIndices ())
			labels.add (new I18NWrapper (getLabel (function.operands.get (index))));
		return labels;
	}

	/** @return true when the source element can be related to the target line's element or next to it */
	public static boolean isInsertEnabled (EvaluationResultSegment target, EvaluationResultSegment source)
	{
		if (target == null || source == null || target.getType () == null || source.getTypedElement () == null)
			return false;
		for (PropertyDefinition pd : target.getType ().getPropDefs ())
			if (pd.isRelation () && pd.getType () == source.getType ())
				return true;
		PropertyDefinition pd = target.getPd ();
		return pd != null && pd.isRelation () && pd.getType () == source.getType ();
	}
}
