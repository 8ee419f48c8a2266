/*
 * Keeps a repository's saved filter groups in memory and in a file in the repository's folder.
 * Each section-file-loaded notification points the manager at that folder's file and replaces the
 * list with the file's contents. Saving, deleting and moving change the list and then write it
 * back whole. getFilters binds the type names of the filters to type definitions the first time a
 * matching type is asked for, and keeps that binding.
 */
package de.evbenia.tableview.process;

import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.model.filters.entities.NamedFilterGroup;
import de.evbenia.model.filters.entities.TypeFilter;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.persistence.TableDescriptionsLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The saved filters of a repository, kept in its folder. */
public class TableFiltersManager implements IApplicationComponent
{
	private static final String FILTERS_FILE = "views.filters";

	private final List<NamedFilterGroup> filters = new ArrayList<NamedFilterGroup> ();

	private File file;

	public String getId ()
	{
		return "TableFiltersManager";
	}

	public double getPriorityLevel ()
	{
		return 5D;
	}

	public void initialize (Environment env)
	{
		Notifier.addListener (new Listener (this, TableDescriptionsLoader.SECTIONFILE_LOADED)
		{
			@SuppressWarnings ("unchecked")
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				// The event data is the loaded section's folder; the file is remembered even if it
				// does not exist yet, so a later store creates it there.
				file = new File ((File) event.data, FILTERS_FILE);
				// Cleared first so that no filters of the previous folder remain; if reading fails
				// the list stays empty.
				filters.clear ();
				try
				{
					if (file.exists ())
					{
						// The cast assumes the file holds the list that store writes.
						filters.addAll ((List<NamedFilterGroup>) TableDescriptionsLoader.read (file));
					}
				}
				catch (IOException e)
				{
					Logger.logInternalError (TableFiltersManager.this, "filters could not be read", e);
				}
			}
		});
	}

	/** The saved filters that filter at least one of the given types. */
	public List<NamedFilterGroup> getFilters (List<TypeDefinition> affectedTypes)
	{
		List<NamedFilterGroup> result = new ArrayList<NamedFilterGroup> ();
		for (NamedFilterGroup filter : filters)
		{
			boolean affected = false;
			for (TypeFilter tFilter : filter.typeFilters)
			{
				for (TypeDefinition td : affectedTypes)
				{
					// Only an unbound type filter is bound, by name; once bound it stays bound. A
					// filter naming none of the given types stays unbound and does not count as
					// affected.
					if (tFilter.td == null && td.getName ().equals (tFilter.type))
					{
						tFilter.td = td;
					}
					affected |= tFilter.td == td;
				}
			}
			if (affected)
			{
				result.add (filter);
			}
		}
		return result;
	}

	public void saveFilter (NamedFilterGroup filter)
	{
		// An already listed filter that was edited in place is not added twice but is still
		// written.
		if (!filters.contains (filter))
		{
			filters.add (filter);
		}
		store ();
	}

	public void deleteFilter (NamedFilterGroup filter)
	{
		filters.remove (filter);
		store ();
	}

	/** Moves filters before or after the target. */
	public void moveFilters (List<NamedFilterGroup> toMove, NamedFilterGroup target, boolean after)
	{
		// Nothing moves if the target is itself among the moved filters or is not in the list.
		if (toMove.contains (target) || !filters.contains (target))
		{
			return;
		}
		filters.removeAll (toMove);
		// The index is taken after the removal. Example: [A,B,C,D], move [A] after C gives
		// [B,C,D], C at 1, insert at 2, result [B,C,A,D].
		filters.addAll (filters.indexOf (target) + (after ? 1 : 0), toMove);
		store ();
	}

	private void store ()
	{
		// Before any section was loaded there is no folder, so changes stay in memory only.
		if (file == null)
		{
			return;
		}
		try
		{
			TableDescriptionsLoader.write (new ArrayList<NamedFilterGroup> (filters), file);
		}
		catch (IOException e)
		{
			Logger.logInternalError (this, "filters could not be written", e);
		}
	}
}
