// Stand-in for the host's meta-model editor: edits copies of the user types and writes them back, then notifies MM_CHANGED.
package de.evbenia.model.ui.metamodel.control;

import de.evbenia.environment.Environment;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.MetaModelManager;

import java.util.ArrayList;
import java.util.List;

public class MMEditorController
{
	private final MetaModelManager mmm;

	private final List<TypeFacade> types = new ArrayList<TypeFacade> ();

	public MMEditorController (Environment env)
	{
		mmm = (MetaModelManager) env.getComponent ("MetaModelManager");
	}

	/** Reads the user types of the meta model into new editor rows; unsaved edits are dropped. */
	public void refresh ()
	{
		types.clear ();
		for (TypeDefinition td : mmm.getUserTypes ())
			types.add (new TypeFacade (td));
	}

	public List<TypeFacade> getVisibleTypes ()
	{
		return types;
	}

	/** Writes all edits into the meta model; if anything changed, MM_CHANGED tells the views (TYPELIST_CHANGED first if a type was renamed). */
	public void implementChanges (Object source)
	{
		boolean changed = false, typeList = false;
		for (TypeFacade type : types)
		{
			String name = type.getName ();
			typeList |= name != null && !name.isEmpty () && !name.equals (type.td.getName ());
			changed |= type.implementChanges ();
		}
		if (changed)
			mmm.fireChanged (typeList);
	}
}
