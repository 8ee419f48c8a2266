// Stand-in for the host's path finder: the shortest navigation path from a type to a property, through relations.
package de.evbenia.model.metamodel.process;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class PathFinder
{
	/** @return the rule text, e.g. "prop" or "rel1.rel2.prop", or null when the property cannot be reached */
	public String findPath (TypeDefinition td, PropertyDefinition pd)
	{
		if (td == null || pd == null)
			return null;
		Map<TypeDefinition, String> paths = new HashMap<TypeDefinition, String> ();
		Deque<TypeDefinition> queue = new ArrayDeque<TypeDefinition> ();
		paths.put (td, "");
		queue.add (td);
		while (!queue.isEmpty ())
		{
			TypeDefinition current = queue.poll ();
			String prefix = paths.get (current);
			if (pd.getOwner () == current)
				return prefix + pd.getName ();
			for (PropertyDefinition rel : current.getPropDefs ())
				if (rel.isRelation () && !paths.containsKey (rel.getType ()))
				{
					paths.put (rel.getType (), prefix + rel.getName () + ".");
					queue.add (rel.getType ());
				}
		}
		return null;
	}
}
