// Stand-in for the host's named filter: a name and one type filter per filtered type.
package de.evbenia.model.filters.entities;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class NamedFilterGroup
{
	public String name = "";
	public List<TypeFilter> typeFilters = new ArrayList<TypeFilter> ();

	public boolean isEmpty ()
	{
		return typeFilters.isEmpty ();
	}

	/** @return the filter of the type (matched by name while its type is not resolved), or null */
	public TypeFilter getTypeFilter (TypeDefinition td)
	{
		if (td != null)
			for (TypeFilter tf : typeFilters)
				if (tf.td == td || tf.td == null && td.getName () != null && td.getName ().equals (tf.type))
					return tf;
		return null;
	}

	public TypeFilter createTypeFilter (TypeDefinition td)
	{
		TypeFilter tf = new TypeFilter ();
		tf.td = td;
		tf.type = td.getName ();
		typeFilters.add (tf);
		return tf;
	}

	/** @return whether there was a filter of the type to remove */
	public boolean clearFilter (TypeDefinition td)
	{
		return typeFilters.remove (getTypeFilter (td));
	}

	public IOperand getFilterCondition (TypeDefinition td)
	{
		TypeFilter tf = getTypeFilter (td);
		return tf != null ? tf.getCondition () : null;
	}
}
