// Stand-in for the host's property history store (kept in memory): per type, pk and property the value changes in
// order; the oldest go to an archive when there are many, marked by the dummy record until the archive is loaded.
package de.evbenia.model.history.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.history.entities.DataRecord;
import de.evbenia.model.history.entities.Modifier;
import de.evbenia.model.history.entities.events.PropertyEvent;
import de.evbenia.model.history.entities.events.RelationEvent;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class DataHistoryPersistor
{
	/** the record that stands for "more records archived" */
	public static final DataRecord dummy = new DataRecord (null, null, null, false);
	private static final int KEPT = 20;

	/** TypeDefinition -> pk -> PropertyDefinition -> List of DataRecord (oldest first) */
	public final Map<Object, Object> propChanges = new HashMap<Object, Object> ();
	/** the archived records, keyed like propChanges */
	private final Map<Object, Object> archive = new HashMap<Object, Object> ();

	/** Adds the value change of a committed property or relation event. */
	public void record (IChangeOperation op)
	{
		if (op instanceof PropertyEvent)
		{
			PropertyEvent e = (PropertyEvent) op;
			add (e.history.te, e.history.pd, e.history.oldValue, e.history.newValue, false);
		}
		else if (op instanceof RelationEvent)
		{
			RelationEvent e = (RelationEvent) op;
			add (e.history.te, e.history.pd, e.history.oldValue, e.history.newValue, true);
		}
	}

	/** Adds a value change, made now by the current user. */
	public void add (TypedElement te, PropertyDefinition pd, Object oldValue, Object newValue)
	{
		add (te, pd, oldValue, newValue, false);
	}

	private void add (TypedElement te, PropertyDefinition pd, Object oldValue, Object newValue, boolean relation)
	{
		Modifier modifier = new Modifier (System.getProperty ("user.name"),
				System.currentTimeMillis ());
		List<DataRecord> list = records (propChanges, te.getType (), te.pk, pd);
		list.add (list.contains (dummy) ? list.size () - 1 : list.size (), new DataRecord (modifier, oldValue, newValue, relation));
		if (list.size () > KEPT + (list.contains (dummy) ? 1 : 0))
		{
			records (archive, te.getType (), te.pk, pd).add (list.remove (0));
			if (!list.contains (dummy))
				list.add (dummy);
		}
	}

	/** Moves the archived records back in front of the kept ones, for a type id and pk (-1: all). */
	@SuppressWarnings ("unchecked")
	public void loadArchived (int typeId, int pk)
	{
		for (Map.Entry<Object, Object> byType : archive.entrySet ())
		{
			TypeDefinition td = (TypeDefinition) byType.getKey ();
			if (typeId != -1 && td.id != typeId)
				continue;
			for (Map.Entry<Object, Object> byPk : ((Map<Object, Object>) byType.getValue ()).entrySet ())
				if (pk == -1 || byPk.getKey ().equals (pk))
					for (Map.Entry<Object, Object> byPd : ((Map<Object, Object>) byPk.getValue ()).entrySet ())
					{
						List<DataRecord> archived = (List<DataRecord>) byPd.getValue ();
						List<DataRecord> list = records (propChanges, td, (Integer) byPk.getKey (), (PropertyDefinition) byPd.getKey ());
						list.remove (dummy);
						list.addAll (0, archived);
						archived.clear ();
					}
		}
	}

	@SuppressWarnings ("unchecked")
	private static List<DataRecord> records (Map<Object, Object> map, TypeDefinition td, int pk, PropertyDefinition pd)
	{
		Map<Object, Object> byPk = (Map<Object, Object>) map.computeIfAbsent (td, key -> new HashMap<Object, Object> ());
		Map<Object, Object> byPd = (Map<Object, Object>) byPk.computeIfAbsent (pk, key -> new HashMap<Object, Object> ());
		return (List<DataRecord>) byPd.computeIfAbsent (pd, key -> new ArrayList<DataRecord> ());
	}
}
