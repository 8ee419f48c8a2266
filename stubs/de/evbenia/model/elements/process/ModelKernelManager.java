// Stand-in for the host's model kernel ("KernelManager"): one type manager per user type.
package de.evbenia.model.elements.process;

import java.util.LinkedHashMap;
import java.util.Map;

import de.evbenia.environment.IApplicationComponent;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class ModelKernelManager implements IApplicationComponent
{
	private final Map<TypeDefinition, TypeManager> managers = new LinkedHashMap<TypeDefinition, TypeManager> ();

	public String getId ()
	{
		return "KernelManager";
	}

	public double getPriorityLevel ()
	{
		return 2;
	}

	/** @return the manager of the user type (made on first use), null for base types */
	public synchronized TypeManager getTypeManager (TypeDefinition td)
	{
		if (td == null || td.isBaseType ())
			return null;
		return managers.computeIfAbsent (td, TypeManager::new);
	}

	/** @return the manager of the user type with this id, null when it has none */
	public synchronized TypeManager getTypeManager (int typeId)
	{
		for (TypeManager tm : managers.values ())
			if (tm.getType ().id == typeId)
				return tm;
		return null;
	}
}
