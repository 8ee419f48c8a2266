// Stand-in for the host's meta-model editor row of a type: edits a copy of its name, holds its property rows.
package de.evbenia.model.ui.metamodel.control;

import de.evbenia.core.activities.IDataWrapper;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

import java.util.ArrayList;
import java.util.List;

public class TypeFacade implements IDataWrapper
{
	final TypeDefinition td;

	private String name;

	private final List<PropertyFacade> properties = new ArrayList<PropertyFacade> ();

	TypeFacade (TypeDefinition td)
	{
		this.td = td;
		name = td.getName ();
		for (PropertyDefinition pd : td.getPropDefs ())
			properties.add (new PropertyFacade (pd));
	}

	@Override
	public Object getElement ()
	{
		return td;
	}

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public List<PropertyFacade> getVisibleProperties ()
	{
		return properties;
	}

	/** Writes the edits into the type and its properties. @return whether anything changed */
	boolean implementChanges ()
	{
		boolean changed = false;
		if (name != null && !name.isEmpty () && !name.equals (td.getName ()))
		{
			td.setName (name);
			changed = true;
		}
		for (PropertyFacade property : properties)
			changed |= property.implementChanges ();
		return changed;
	}
}
