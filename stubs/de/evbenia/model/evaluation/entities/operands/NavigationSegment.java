// Stand-in for the host's navigation segment: follows a property (or a variable) from the current element.
package de.evbenia.model.evaluation.entities.operands;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class NavigationSegment extends AbstractOperand
{
	public final PropertyDefinition pd;
	public boolean needToCreateLineContext;
	/** the variable this segment stands for, null for a property segment */
	public VariableDefinition var;

	public NavigationSegment (PropertyDefinition pd)
	{
		this.pd = pd;
	}

	public NavigationSegment (VariableDefinition var)
	{
		this.pd = null;
		this.var = var;
	}

	@Override
	protected List<IElement> evaluateSegment (EvaluationResultSegment current, EvaluationContext ctx) throws EvaluationException
	{
		List<IElement> list = new ArrayList<IElement> ();
		if (var != null)
			return ctx != null ? ctx.getVariableValues (var) : list;
		TypedElement te = current != null ? current.getTypedElement () : null;
		if (te == null || pd.getOwner () != te.getType ())
			return list;
		if (pd.isRelation ())
		{
			for (TypedElement other : te.getRelated (pd))
				list.add (new EvaluationResultSegment (other, current, pd, this));
		}
		else
		{
			IFieldEntry value = te.getProperty (pd);
			if (value instanceof IElement)
				list.add (new EvaluationResultSegment ((IElement) value, current, pd, this));
		}
		return list;
	}

	private IOperand varPath ()
	{
		return var.getCorrectPath ();
	}

	@Override
	public TypeDefinition getSegmentType ()
	{
		if (var != null)
			return varPath () != null ? varPath ().getResultingType () : null;
		return pd.getType ();
	}

	@Override
	public PropertyDefinition getSegmentPropDef ()
	{
		if (var != null)
			return varPath () != null ? varPath ().getResultingPropDef () : null;
		return pd;
	}

	@Override
	public TypeDefinition getBaseType ()
	{
		if (var != null)
			return varPath () != null ? varPath ().getBaseType () : null;
		return pd.getOwner ();
	}

	@Override
	protected String getText ()
	{
		return var != null ? var.name : pd.getName ();
	}
}
