// Stand-in for the host's attribute change event: undo sets the old value again, redo the new one.
package de.evbenia.model.history.entities.events;

import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class PropertyEvent implements IChangeOperation
{
	public final PropertyChange history;

	public PropertyEvent (TypedElement te, PropertyDefinition pd, Object oldValue, Object newValue)
	{
		history = new PropertyChange (te, pd, oldValue, newValue);
	}

	public void undo ()
	{
		ModelHistoryManager.quietly (() -> history.te.setProperty (history.pd, (IFieldEntry) history.oldValue));
	}

	public void redo ()
	{
		ModelHistoryManager.quietly (() -> history.te.setProperty (history.pd, (IFieldEntry) history.newValue));
	}

	@Override
	public String toString ()
	{
		return history.te + "." + history.pd.getName () + ": " + history.oldValue + " -> " + history.newValue;
	}
}
