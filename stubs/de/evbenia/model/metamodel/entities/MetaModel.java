// Stand-in for the host's meta model: the user types in the order they were added, each with a unique id.
package de.evbenia.model.metamodel.entities;

import java.util.ArrayList;
import java.util.List;

public class MetaModel
{
	private final List<TypeDefinition> types = new ArrayList<TypeDefinition> ();

	/** Adds the type; it keeps a positive id of its own if no other type has it, else it gets the next free one. */
	public void addType (TypeDefinition td)
	{
		if (types.contains (td))
			return;
		int max = 0;
		boolean taken = td.id <= 0;
		for (TypeDefinition other : types)
		{
			max = Math.max (max, other.id);
			taken |= other.id == td.id;
		}
		if (taken)
			td.id = max + 1;
		types.add (td);
	}

	public List<TypeDefinition> getTypes ()
	{
		return types;
	}
}
