// Stand-in for the host's summary of loaded changes: the changed types, properties and relations ({pd, element}).
package de.evbenia.model.history.entities;

import java.util.HashSet;
import java.util.Set;

import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class ChangeRecordChanges
{
	public Set<TypeDefinition> types = new HashSet<TypeDefinition> ();
	public Set<PropertyDefinition> props = new HashSet<PropertyDefinition> ();
	public Set<Object[]> rels = new HashSet<Object[]> ();
}
