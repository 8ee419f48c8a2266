// Stand-in for the host's typed element: an instance of a user type with its values and relations (kept on both sides);
// each change is recorded in the open history transaction.
package de.evbenia.model.elements.entities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.history.entities.events.DeletionEvent;
import de.evbenia.model.history.entities.events.PropertyEvent;
import de.evbenia.model.history.entities.events.RelationEvent;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.StringTypeDefinition;

public class TypedElement implements IElement, IFieldEntry
{
	public int pk;
	private final TypeManager manager;
	/** attribute values (value elements), to-one targets (elements) and to-many targets (lists of elements) */
	private final Map<PropertyDefinition, Object> values = new LinkedHashMap<PropertyDefinition, Object> ();
	private boolean erased;

	public TypedElement (TypeManager manager, int pk)
	{
		this.manager = manager;
		this.pk = pk;
	}

	public TypeDefinition getType ()
	{
		return manager.getType ();
	}

	//**** values

	/** @return the attribute's value element or the to-one relation's element, null when unset (or to-many) */
	public IFieldEntry getProperty (PropertyDefinition pd)
	{
		Object value = values.get (pd);
		return value instanceof IFieldEntry ? (IFieldEntry) value : null;
	}

	/** @return the related elements in their order (a copy; to-one relations give none or one) */
	@SuppressWarnings ("unchecked")
	public List<TypedElement> getRelated (PropertyDefinition pd)
	{
		Object value = values.get (pd);
		List<TypedElement> list = new ArrayList<TypedElement> ();
		if (value instanceof List)
			list.addAll ((List<TypedElement>) value);
		else if (value instanceof TypedElement)
			list.add ((TypedElement) value);
		return list;
	}

	/**
	 * Sets an attribute's value (null or an empty text unsets it), or the element of a to-one relation (null
	 * unrelates), or adds the element to a to-many relation.
	 */
	public void setProperty (PropertyDefinition pd, IFieldEntry value)
	{
		if (pd.isRelation ())
		{
			if (value instanceof TypedElement)
				relate (pd, (TypedElement) value);
			else
				for (TypedElement other : getRelated (pd))
					unrelate (pd, other);
			return;
		}
		if (value instanceof StringElement && "".equals (((StringElement) value).getValue ()))
			value = null;
		Object old = values.get (pd);
		if (Objects.equals (old, value))
			return;
		if (value == null)
			values.remove (pd);
		else
			values.put (pd, value);
		ModelHistoryManager.record (new PropertyEvent (this, pd, old, value));
	}

	/** @return the other elements of this type that hold the same value of the property */
	public List<TypedElement> checkUnique (PropertyDefinition pd, IFieldEntry value)
	{
		List<TypedElement> same = new ArrayList<TypedElement> ();
		if (value != null)
			for (TypedElement te : manager.getElements ())
				if (te != this && value.equals (te.values.get (pd)))
					same.add (te);
		return same;
	}

	//**** relations

	public void relateForTest (PropertyDefinition pd, TypedElement other)
	{
		relate (pd, other);
	}

	public void relate (PropertyDefinition pd, TypedElement other)
	{
		relate (pd, other, -1);
	}

	/**
	 * Relates the other element at the index of a to-many relation (-1: at the end), and this element to the other by
	 * the reverse relation. A to-one side that pointed elsewhere is unrelated first.
	 */
	public void relate (PropertyDefinition pd, TypedElement other, int index)
	{
		if (other == null || getRelated (pd).contains (other))
			return;
		if (!pd.isToMany ())
			for (TypedElement old : getRelated (pd))
				unrelate (pd, old);
		PropertyDefinition rev = pd.reverse;
		if (rev != null && !rev.isToMany ())
			for (TypedElement old : other.getRelated (rev))
				old.unrelate (pd, other);
		addLink (pd, other, index);
		if (rev != null)
			other.addLink (rev, this, -1);
		ModelHistoryManager.record (new RelationEvent (this, pd, other, true, index));
	}

	/** Removes the relation on both sides. */
	public void unrelate (PropertyDefinition pd, TypedElement other)
	{
		int index = getRelated (pd).indexOf (other);
		if (index < 0)
			return;
		removeLink (pd, other);
		if (pd.reverse != null)
			other.removeLink (pd.reverse, this);
		ModelHistoryManager.record (new RelationEvent (this, pd, other, false, pd.isToMany () ? index : -1));
	}

	@SuppressWarnings ("unchecked")
	private void addLink (PropertyDefinition pd, TypedElement other, int index)
	{
		if (!pd.isToMany ())
		{
			values.put (pd, other);
			return;
		}
		List<TypedElement> list = (List<TypedElement>) values.computeIfAbsent (pd, key -> new ArrayList<TypedElement> ());
		if (!list.contains (other))
			list.add (index >= 0 && index <= list.size () ? index : list.size (), other);
	}

	private void removeLink (PropertyDefinition pd, TypedElement other)
	{
		Object value = values.get (pd);
		if (value == other)
			values.remove (pd);
		else if (value instanceof List)
			((List<?>) value).remove (other);
	}

	//**** life cycle

	/** Deletes the element: its dependent elements first, then its relations (both sides); its values stay for undo. */
	public void erase ()
	{
		if (erased)
			return;
		erased = true;
		for (PropertyDefinition pd : new ArrayList<PropertyDefinition> (values.keySet ()))
			if (pd.isRelation ())
				for (TypedElement other : getRelated (pd))
				{
					unrelate (pd, other);
					if (pd.isPointingToADependentType ())
						other.erase ();
				}
		manager.remove (this);
		ModelHistoryManager.record (new DeletionEvent (this));
	}

	/** Brings an erased (or created and undone) element back into its type; undo of the relations does the rest. */
	public void restore ()
	{
		erased = false;
		manager.add (this);
	}

	/** Takes the element out of its type without touching relations (undo of its creation). */
	public void detach ()
	{
		erased = true;
		manager.remove (this);
	}

	//**** element

	/** @return the element's label: the value of its first text attribute that is set, else type name and pk */
	@Override
	public String getStringValue ()
	{
		for (PropertyDefinition pd : getType ().getPropDefs ())
			if (pd.getType () instanceof StringTypeDefinition && values.get (pd) != null)
				return ((IElement) values.get (pd)).getStringValue ();
		return getType ().getName () + " " + pk;
	}

	@Override
	public Object getValue ()
	{
		return getStringValue ();
	}

	/** A missing element (a list's empty "unrelate" entry) comes first. */
	public int compareTo (TypedElement other)
	{
		if (other == null)
			return 1;
		int result = getStringValue ().compareToIgnoreCase (other.getStringValue ());
		return result != 0 ? result : Integer.compare (pk, other.pk);
	}

	@Override
	public String toString ()
	{
		return getStringValue ();
	}
}
