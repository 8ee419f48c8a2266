// Stand-in for the host's type manager: the elements of one user type by pk, loading and creating them.
package de.evbenia.model.elements.process;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.history.entities.events.CreationEvent;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class TypeManager
{
	private final TypeDefinition td;
	private final TreeMap<Integer, TypedElement> elements = new TreeMap<Integer, TypedElement> ();
	/** the highest pk ever given: erased elements keep theirs for undo */
	private int lastPk;

	public TypeManager (TypeDefinition td)
	{
		this.td = td;
	}

	public TypeDefinition getType ()
	{
		return td;
	}

	/** @return the element with this pk, or null */
	public TypedElement getElement (int pk)
	{
		return elements.get (pk);
	}

	/** @return the element with this pk; creates it (unrecorded, as loading does) when there is none */
	public TypedElement loadElement (int pk)
	{
		lastPk = Math.max (lastPk, pk);
		return elements.computeIfAbsent (pk, key -> new TypedElement (this, key));
	}

	/** @return a new element with the next pk, its creation recorded in the open history transaction */
	public TypedElement createElement ()
	{
		TypedElement te = loadElement (getNextPk ());
		ModelHistoryManager.record (new CreationEvent (te));
		return te;
	}

	public int getNextPk ()
	{
		return lastPk + 1;
	}

	/** @return the elements in pk order (a copy) */
	public List<TypedElement> getElements ()
	{
		return new ArrayList<TypedElement> (elements.values ());
	}

	public void add (TypedElement te)
	{
		elements.put (te.pk, te);
	}

	public void remove (TypedElement te)
	{
		elements.remove (te.pk, te);
	}
}
