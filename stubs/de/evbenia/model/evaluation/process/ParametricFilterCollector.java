// Stand-in for the host's parameter collector of parametric views: the view's own variables that its rules use and
// whose rule is a type rule (choose one element) or empty (type a text) are its parameters; they are asked by
// REQUIRE_PARAMETER_SELECTION and become the variables' values in the view's context.
package de.evbenia.model.evaluation.process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.utils.ListSortedMap;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.operands.Constant;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.IOperandsContainer;
import de.evbenia.model.evaluation.entities.operands.IParameterCategory;
import de.evbenia.model.evaluation.entities.operands.IParameterValue;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.ruleparsing.process.RuleAnalyser;

public class ParametricFilterCollector
{
	/** asks the user for the parameters (data: this collector); a veto (doit false) cancels */
	public static final EventType REQUIRE_PARAMETER_SELECTION = new EventType ();

	private final IOperandsContainer container;
	private EvaluationContext ctx;
	private final Map<IParameterCategory, Object> selected = new HashMap<IParameterCategory, Object> ();
	private List<Category> categories;

	private static class Category implements IParameterCategory
	{
		final VariableDefinition var;

		Category (VariableDefinition var)
		{
			this.var = var;
		}

		public String getName ()
		{
			return var.name;
		}

		public boolean hasParameterValues ()
		{
			return var.getCorrectPath () != null;
		}

		/** a refreshed category stands for the same parameter */
		@Override
		public boolean equals (Object other)
		{
			return other instanceof Category && ((Category) other).var == var;
		}

		@Override
		public int hashCode ()
		{
			return var.hashCode ();
		}

		@Override
		public String toString ()
		{
			return var.name;
		}
	}

	/** a choosable element of a parameter */
	public static class Value implements IParameterValue
	{
		public final TypedElement te;
		public final String name;

		Value (TypedElement te)
		{
			this.te = te;
			this.name = te.getStringValue ();
		}

		@Override
		public boolean equals (Object other)
		{
			return other instanceof Value && ((Value) other).te == te;
		}

		@Override
		public int hashCode ()
		{
			return te.hashCode ();
		}

		@Override
		public String toString ()
		{
			return name;
		}
	}

	public ParametricFilterCollector (IOperandsContainer container)
	{
		this.container = container;
	}

	public void initialize (EvaluationContext ctx)
	{
		this.ctx = ctx;
		categories = null;
	}

	private List<Category> getCategories ()
	{
		if (categories == null)
		{
			categories = new ArrayList<Category> ();
			List<IOperand> paths = container.getPaths ();
			if (ctx != null && ctx.validationCtx != null)
				for (VariableDefinition var : ctx.validationCtx.variables)
				{
					IOperand path = var.getCorrectPath ();
					boolean parameter = path == null ? var.path == null || var.path.trim ().isEmpty ()
							: path.isTypeSegment () && path.getNextSegment () == null;
					boolean used = false;
					for (IOperand p : paths)
						used |= RuleAnalyser.containsVariable (p, var, ctx);
					if (parameter && used)
						categories.add (new Category (var));
				}
		}
		return categories;
	}

	public ListSortedMap<IParameterCategory, List<? extends IParameterValue>> getParameterValueMap (boolean refresh)
	{
		if (refresh)
			categories = null;
		ListSortedMap<IParameterCategory, List<? extends IParameterValue>> map = new ListSortedMap<IParameterCategory, List<? extends IParameterValue>> ();
		for (Category category : getCategories ())
		{
			List<Value> values = new ArrayList<Value> ();
			if (category.hasParameterValues ())
			{
				TypeManager tm = ctx.validationCtx.getTypeManager (category.var.getCorrectPath ().getResultingType ());
				if (tm != null)
					for (TypedElement te : tm.getElements ())
						values.add (new Value (te));
			}
			map.put (category, values);
		}
		return map;
	}

	public IParameterValue getSelectedValue (IParameterCategory category)
	{
		Object value = selected.get (category);
		return value instanceof IParameterValue ? (IParameterValue) value : null;
	}

	/** Takes the chosen value (an IParameterValue) or typed text of the category. */
	public void valueApplied (IParameterCategory category, Object value)
	{
		if (value == null || "".equals (value))
			selected.remove (category);
		else
			selected.put (category, value);
	}

	public boolean isEverythingSelected (boolean withTexts)
	{
		for (Category category : getCategories ())
			if ((withTexts || category.hasParameterValues ()) && !selected.containsKey (category))
				return false;
		return true;
	}

	/** Forgets the chosen values. @return true when the view is parametric */
	public boolean reset ()
	{
		selected.clear ();
		categories = null;
		if (ctx != null)
			for (Category category : getCategories ())
				ctx.setParameter (category.var, null);
		return !getCategories ().isEmpty ();
	}

	/** @return true when the view can open: no parameters, or all of them given (asked from the user when missing) */
	public boolean requestFilterValues ()
	{
		if (getCategories ().isEmpty ())
			return true;
		if (!isEverythingSelected (true))
		{
			Notifier.Notification n = Notifier.notify (REQUIRE_PARAMETER_SELECTION, this);
			if (n != null && !n.doit)
				return false;
		}
		if (!isEverythingSelected (true))
			return false;
		for (Category category : getCategories ())
		{
			Object value = selected.get (category);
			List<IElement> values = new ArrayList<IElement> ();
			values.add (value instanceof Value ? new EvaluationResultSegment (((Value) value).te) : new Constant (String.valueOf (value)));
			ctx.setParameter (category.var, values);
		}
		return true;
	}

	/** @return the chosen values as text, null for a view without parameters */
	public String getParametricCategoryString ()
	{
		if (getCategories ().isEmpty ())
			return null;
		StringBuilder sb = new StringBuilder ();
		for (Category category : getCategories ())
			sb.append (sb.length () > 0 ? ", " : "").append (selected.containsKey (category) ? selected.get (category) : "");
		return sb.toString ();
	}
}
