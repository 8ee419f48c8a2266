// Stand-in for the host's type segment: the elements of a user type, or the current element when a path goes on from it.
package de.evbenia.model.evaluation.entities.operands;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class TypeSegment extends AbstractOperand
{
	public final TypeDefinition td;

	public TypeSegment (TypeDefinition td)
	{
		this.td = td;
	}

	/**
	 * A path that goes on from the type is anchored at the current element: it starts there when the element is of
	 * the type, and yields nothing when it is not. Without a current element, or as a type rule, it yields all elements.
	 */
	@Override
	protected List<IElement> evaluateSegment (EvaluationResultSegment current, EvaluationContext ctx)
	{
		List<IElement> list = new ArrayList<IElement> ();
		if (current != null && next != null)
		{
			TypedElement te = current.getTypedElement ();
			if (te != null && te.getType () == td)
				list.add (current);
			return list;
		}
		TypeManager tm = ctx != null && ctx.validationCtx != null ? ctx.validationCtx.getTypeManager (td) : null;
		if (tm != null)
			for (TypedElement te : tm.getElements ())
				list.add (new EvaluationResultSegment (te, current, null, this));
		return list;
	}

	@Override
	public TypeDefinition getSegmentType ()
	{
		return td;
	}

	@Override
	public TypeDefinition getBaseType ()
	{
		return td;
	}

	@Override
	public IOperand getThisOrNextRelevantSegment ()
	{
		return next != null ? next : this;
	}

	@Override
	public boolean isTypeSegment ()
	{
		return true;
	}

	@Override
	protected String getText ()
	{
		return td.getName ();
	}
}
