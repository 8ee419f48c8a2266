// Stand-in for the host's property handler: reads relations of elements.
package de.evbenia.model.elements.process;

import java.util.List;

import de.evbenia.core.utils.InvalidArgumentException;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class PropertyHandler
{
	/** @return the elements related by the relation; fails when it is no relation of the element's type */
	public static List<TypedElement> getRelatedAsList (TypedElement te, PropertyDefinition pd) throws InvalidArgumentException
	{
		if (te == null || pd == null || !pd.isRelation () || pd.getOwner () != te.getType ())
			throw new InvalidArgumentException ();
		return te.getRelated (pd);
	}
}
