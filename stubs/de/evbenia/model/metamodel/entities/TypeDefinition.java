// Stand-in for the host's type definition: a named type of the meta model with its properties (base types override the value handling).
package de.evbenia.model.metamodel.entities;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.evaluation.process.EvaluationException;

public class TypeDefinition
{
	/** id in the meta model, given by MetaModel.addType */
	public int id;
	private String name;
	private final List<PropertyDefinition> props = new ArrayList<PropertyDefinition> ();

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public boolean isBaseType ()
	{
		return false;
	}

	/** @return the value that an unset property of this type shows; null for user types */
	public Object getDefaultValue ()
	{
		return null;
	}

	/** Converts a value (text, number, boolean, date, value element) to this base type's value element. */
	public IFieldEntry adaptValue (Object value, PropertyDefinition pd) throws EvaluationException
	{
		return value instanceof IFieldEntry ? (IFieldEntry) value : null;
	}

	public PropertyDefinition[] getPropDefs ()
	{
		return props.toArray (new PropertyDefinition[props.size ()]);
	}

	/** @return the property of this name, or null */
	public PropertyDefinition getPropDef (String propName)
	{
		for (PropertyDefinition pd : props)
			if (pd.getName ().equals (propName))
				return pd;
		return null;
	}

	void addPropDef (PropertyDefinition pd)
	{
		if (!props.contains (pd))
			props.add (pd);
	}

	@Override
	public String toString ()
	{
		return name;
	}
}
