// Stand-in for the host's meta-model editor row of a property: edits a copy of name, value type and default format.
package de.evbenia.model.ui.metamodel.control;

import de.evbenia.core.activities.IDataWrapper;
import de.evbenia.model.evaluation.formatting.DateFormatter;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.evaluation.formatting.NumberFormatter;
import de.evbenia.model.evaluation.formatting.ToStringFormatter;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;

public class PropertyFacade implements IDataWrapper
{
	final PropertyDefinition pd;

	private String name;

	private TypeDefinition targetType;

	/** The edited default format, a formatter of the kind the target type needs */
	private IEvalResultFormatter formatter;

	PropertyFacade (PropertyDefinition pd)
	{
		this.pd = pd;
		name = pd.getName ();
		targetType = pd.getType ();
		formatter = createFormatter ();
		formatter.setPattern (pd.defltFormat);
	}

	@Override
	public Object getElement ()
	{
		return pd;
	}

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	/** Changes the value type; the default format is kept if the new type formats alike. */
	public void setTargetType (TypeDefinition td)
	{
		if (td == targetType)
			return;
		String pattern = formatter.getPattern ();
		Class<?> oldKind = formatter.getClass ();
		targetType = td;
		formatter = createFormatter ();
		if (formatter.getClass () == oldKind)
			formatter.setPattern (pattern);
	}

	public IEvalResultFormatter getFormatter ()
	{
		return formatter;
	}

	private IEvalResultFormatter createFormatter ()
	{
		if (pd.hasValues ())
			return new ToStringFormatter (null);
		if (targetType == BaseTypeFactory.getIntegerType ())
			return new NumberFormatter (null, true, false);
		if (targetType == BaseTypeFactory.getDecimalType ())
			return new NumberFormatter (null, false, false);
		if (targetType == BaseTypeFactory.getDateType ())
			return new DateFormatter (null, false);
		return new ToStringFormatter (null);
	}

	/** Writes the edits into the property. @return whether it changed */
	boolean implementChanges ()
	{
		boolean changed = false;
		if (name != null && !name.isEmpty () && !name.equals (pd.getName ()))
		{
			pd.setName (name);
			changed = true;
		}
		if (targetType != pd.getType ())
		{
			pd.setType (targetType);
			changed = true;
		}
		String pattern = formatter.getPattern ();
		if (!pattern.equals (pd.defltFormat != null ? pd.defltFormat : ""))
		{
			pd.defltFormat = pattern;
			changed = true;
		}
		return changed;
	}
}
