// Stand-in for the host's meta model manager ("MetaModelManager"): holds the meta model, finds types, tells about changes.
package de.evbenia.model.metamodel.process;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.model.metamodel.entities.MetaModel;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class MetaModelManager implements IApplicationComponent
{
	/** the meta model's types or properties changed (data: the meta model) */
	public static final EventType MM_CHANGED = new EventType ();
	/** types were added, removed or renamed (data: the meta model) */
	public static final EventType TYPELIST_CHANGED = new EventType ();

	private final MetaModel metaModel = new MetaModel ();

	public String getId ()
	{
		return "MetaModelManager";
	}

	public double getPriorityLevel ()
	{
		return 1;
	}

	public MetaModel getMetaModel ()
	{
		return metaModel;
	}

	public List<TypeDefinition> getUserTypes ()
	{
		return new ArrayList<TypeDefinition> (metaModel.getTypes ());
	}

	/** @return the user type of this name, else the base type of this name, else null */
	public TypeDefinition getType (String name)
	{
		TypeDefinition td = getUserType (name);
		if (td == null)
			for (TypeDefinition base : BaseTypeFactory.getBaseTypes ())
				if (base.getName ().equals (name))
					return base;
		return td;
	}

	public TypeDefinition getUserType (String name)
	{
		for (TypeDefinition td : metaModel.getTypes ())
			if (td.getName () != null && td.getName ().equals (name))
				return td;
		return null;
	}

	/** @return the user type with this id */
	public TypeDefinition getUserType (int id)
	{
		for (TypeDefinition td : metaModel.getTypes ())
			if (td.id == id)
				return td;
		return null;
	}

	/** Tells the listeners that the meta model was changed: MM_CHANGED, and TYPELIST_CHANGED before it if types were. */
	public void fireChanged (boolean typeList)
	{
		if (typeList)
			Notifier.notify (TYPELIST_CHANGED, metaModel);
		Notifier.notify (MM_CHANGED, metaModel);
	}
}
