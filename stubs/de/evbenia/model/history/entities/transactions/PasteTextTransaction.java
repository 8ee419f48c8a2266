// Stand-in for the host's paste transaction: pasted lines create elements quickly, without single events; the
// transaction knows the elements (undo erases them, redo brings them back with their relations) and the properties.
package de.evbenia.model.history.entities.transactions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.history.persistence.DataHistoryPersistor;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class PasteTextTransaction extends ModelTransaction implements IChangeOperation
{
	/** the properties whose values were pasted */
	public Set<PropertyDefinition> pds = new HashSet<PropertyDefinition> ();
	private List<TypedElement> elements = new ArrayList<TypedElement> ();
	/** per element its relations (property, other element) when it was erased by undo */
	private final List<Object[]> links = new ArrayList<Object[]> ();

	private final DataHistoryPersistor persistor;

	public PasteTextTransaction (DataHistoryPersistor persistor)
	{
		super ("Paste");
		this.persistor = persistor;
	}

	/** @return the type of the pasted elements, null before any */
	public TypeDefinition getType ()
	{
		return elements.isEmpty () ? null : elements.get (0).getType ();
	}

	/** Sets the elements that the paste created. */
	public void setElements (List<TypedElement> elements)
	{
		this.elements = new ArrayList<TypedElement> (elements);
	}

	/** Relates the element to another by a to-many relation (the reverse side too). */
	public void setToManyRelation (TypedElement te, PropertyDefinition pd, TypedElement related)
	{
		te.relate (pd, related);
	}

	/** Called after the commit: the pasted values go into the property history. */
	public void transactionCommitted ()
	{
		for (TypedElement te : elements)
			for (PropertyDefinition pd : pds)
				if (pd.getOwner () == te.getType ())
				{
					Object value = pd.isRelation () ? te.getRelated (pd) : te.getProperty (pd);
					if (value != null && !"[]".equals (value.toString ()))
						persistor.add (te, pd, null, value);
				}
	}

	@Override
	protected void undoChanges ()
	{
		super.undoChanges ();
		links.clear ();
		ModelHistoryManager.quietly (() -> {
			for (TypedElement te : elements)
			{
				for (PropertyDefinition pd : te.getType ().getPropDefs ())
					for (TypedElement other : te.getRelated (pd))
						links.add (new Object[] { te, pd, other });
				te.erase ();
			}
		});
	}

	@Override
	protected void redoChanges ()
	{
		ModelHistoryManager.quietly (() -> {
			for (TypedElement te : elements)
				te.restore ();
			for (Object[] link : links)
				((TypedElement) link[0]).relate ((PropertyDefinition) link[1], (TypedElement) link[2]);
		});
		super.redoChanges ();
	}

	@Override
	public II18nMsg getMsg ()
	{
		return new I18NWrapper ("Paste " + elements.size () + " lines");
	}
}
