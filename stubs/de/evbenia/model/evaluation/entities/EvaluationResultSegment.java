// Stand-in for the host's evaluation result segment: one result of a rule (an element or a value) with the chain of
// segments that led to it, equal by that chain.
package de.evbenia.model.evaluation.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class EvaluationResultSegment implements IElement
{
	/** the element or value; null in a cascade for an element still to create */
	public IElement element;
	public EvaluationResultSegment parent;
	/** the property that led here from the parent, null for a type's element */
	public PropertyDefinition pd;
	public IOperand operand;
	public EvaluationContext lineContext;
	public boolean asList;
	public boolean multipleCandidates;

	public EvaluationResultSegment (TypedElement te)
	{
		this.element = te;
	}

	public EvaluationResultSegment (IElement element, EvaluationResultSegment parent, PropertyDefinition pd, IOperand operand)
	{
		this.element = element;
		this.parent = parent;
		this.pd = pd;
		this.operand = operand;
	}

	public IElement getElement ()
	{
		return element;
	}

	public TypedElement getTypedElement ()
	{
		return element instanceof TypedElement ? (TypedElement) element : null;
	}

	public TypeDefinition getType ()
	{
		if (element instanceof TypedElement)
			return ((TypedElement) element).getType ();
		if (pd != null)
			return pd.getType ();
		return operand != null ? operand.getResultingType () : null;
	}

	public PropertyDefinition getPd ()
	{
		return pd;
	}

	public EvaluationResultSegment getParent ()
	{
		return parent;
	}

	/** @return true for the element of a table line */
	public boolean isLineBase ()
	{
		return lineContext != null && lineContext.element == this;
	}

	/** @return the element of the nearest line above this one */
	public EvaluationResultSegment getLineParent ()
	{
		EvaluationResultSegment s = parent;
		while (s != null && !s.isLineBase ())
			s = s.parent;
		return s;
	}

	public EvaluationContext getClosestLineContext ()
	{
		for (EvaluationResultSegment s = this; s != null; s = s.parent)
			if (s.lineContext != null)
				return s.lineContext;
		return null;
	}

	/** @return the segment of this chain that directly follows the ancestor */
	public EvaluationResultSegment getChildSegment (EvaluationResultSegment ancestor)
	{
		for (EvaluationResultSegment s = this; s != null; s = s.parent)
			if (s.parent != null && s.parent.equals (ancestor))
				return s;
		return null;
	}

	/** @return this element and the typed elements above it */
	public List<TypedElement> getParentCascade ()
	{
		List<TypedElement> list = new ArrayList<TypedElement> ();
		for (EvaluationResultSegment s = this; s != null; s = s.parent)
			if (s.getTypedElement () != null)
				list.add (s.getTypedElement ());
		return list;
	}

	/** @return true when the element occurs in this chain, looking up to (not beyond) the segment stopAt */
	public boolean isContained (TypedElement te, EvaluationResultSegment stopAt)
	{
		for (EvaluationResultSegment s = this; s != null && s != stopAt; s = s.parent)
			if (s.element == te)
				return true;
		return false;
	}

	@Override
	public Object getValue ()
	{
		return element != null ? element.getValue () : null;
	}

	@Override
	public String getStringValue ()
	{
		return element != null ? element.getStringValue () : "";
	}

	@Override
	public Number getNumberValue ()
	{
		return element != null ? element.getNumberValue () : null;
	}

	@Override
	public boolean getBooleanValue ()
	{
		return element != null && element.getBooleanValue ();
	}

	@Override
	public int compareTo (IElement other)
	{
		IElement o = other instanceof EvaluationResultSegment ? ((EvaluationResultSegment) other).element : other;
		return element == null ? (o == null ? 0 : -1) : element.compareTo (o);
	}

	@Override
	public boolean equals (Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof EvaluationResultSegment))
			return false;
		EvaluationResultSegment o = (EvaluationResultSegment) other;
		return Objects.equals (element, o.element) && pd == o.pd && Objects.equals (parent, o.parent);
	}

	@Override
	public int hashCode ()
	{
		return Objects.hash (element, pd, parent);
	}

	@Override
	public String toString ()
	{
		return getStringValue ();
	}
}
