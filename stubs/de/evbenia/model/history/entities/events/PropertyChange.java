// Stand-in for the host's change record of an event: which element's property changed, from what to what.
package de.evbenia.model.history.entities.events;

import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class PropertyChange
{
	public final TypedElement te;
	public final PropertyDefinition pd;
	public final Object oldValue;
	public final Object newValue;

	public PropertyChange (TypedElement te, PropertyDefinition pd, Object oldValue, Object newValue)
	{
		this.te = te;
		this.pd = pd;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
}
