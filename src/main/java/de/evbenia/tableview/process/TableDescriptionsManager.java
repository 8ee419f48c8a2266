/*
 * Keeps the explorer's views as an ordered list of section names plus a map from each section name
 * to its views. Every section or view method that changes the explorer takes a Snapshot first,
 * changes sections and views, then records an ExplorerChange holding the states before and after
 * in undoMgr, which makes the change undoable. Changed views collect in dirties and removed ones
 * in deleted. commit first lets open views hand in their own changes, then passes sections,
 * dirties and deleted to the loader and clears them. New ids come from lastId, which
 * sectionsLoaded raises to the highest id read.
 */
package de.evbenia.tableview.process;

import de.evbenia.core.explorer.IViewExplorerEvents;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.core.undo.IUndoListener;
import de.evbenia.core.undo.UndoManager;
import de.evbenia.core.undo.UndoService;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.tableview.entities.HeadlineDescription;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.persistence.TableDescriptionsLoader;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.config.control.CommonViewController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The "ViewsManager": the views of the view explorer in ordered sections. Changes of the
 * explorer are undoable; changed and deleted views are written by {@link #commit()}.
 */
public class TableDescriptionsManager implements IApplicationComponent, IUndoListener
{
	/** Notified before a commit, so that open views hand in their changed descriptions ({@link #setDirties}). */
	public final EventType COMMIT_DIRTY_ELEMENTS = new EventType ();

	/** Views deleted since the last commit. */
	public final Set<IViewDescription> deleted = new HashSet<IViewDescription> ();

	/** Reads and writes the repository's view files; also the ".view" importer and exporter. */
	public final TableDescriptionsLoader loader = new TableDescriptionsLoader (this);

	/**
	 * The same loader object under a second name.
	 */
	public final TableDescriptionsLoader saver = loader;

	/**
	 * Undo message shared by section moves and view moves.
	 */
	private static final II18nMsg MOVE = new I18NWrapper ("Move");

	/**
	 * Explorer order of the sections; each name here has a list in views, which addSection,
	 * newTableDescription, renameSection and deleteSection keep in step.
	 */
	private final List<String> sections = new ArrayList<String> ();

	/**
	 * A HashMap, so any ordering of sections comes from the sections list, not from this map.
	 */
	private final Map<String, List<IViewDescription>> views = new HashMap<String, List<IViewDescription>> ();

	/**
	 * Views to write at the next commit; the loader writes only those whose state is LOADED.
	 */
	private final Set<IViewDescription> dirties = new HashSet<IViewDescription> ();

	/** View configurations with changes that are kept for the next commit. */
	private final Set<UndoManager> viewUndoManagers = new LinkedHashSet<UndoManager> ();

	/** Undo of the explorer's changes. */
	private final UndoManager undoMgr = new UndoManager () {};

	/**
	 * Highest id read or handed out; each new id is ++lastId, so after reading ids 3 and 7 the
	 * next new view gets 8.
	 */
	private int lastId;

	public String getId ()
	{
		return "ViewsManager";
	}

	public double getPriorityLevel ()
	{
		return 5D;
	}

	public static String getNewDescHeadlineName ()
	{
		return "Column";
	}

	//*******************************************************************************
	// Reading

	public Object[] getSections ()
	{
		return sections.toArray ();
	}

	/** The views of a section, null for an unknown section. */
	public List<IViewDescription> getVisibleViews (String section)
	{
		List<IViewDescription> list = views.get (section);
		// A copy, so callers cannot change the section's own list.
		return list != null ? new ArrayList<IViewDescription> (list) : null;
	}

	/** All table descriptions in explorer order, by id. */
	public Map<String, TableDescription> getAllTableDescriptions ()
	{
		Map<String, TableDescription> all = new LinkedHashMap<String, TableDescription> ();
		for (String section : sections)
		{
			for (IViewDescription view : views.get (section))
			{
				if (view instanceof TableDescription)
				{
					// Keyed by the id as text; a later view with the same id replaces the earlier
					// value but keeps the earlier position.
					all.put (String.valueOf (view.getID ()), (TableDescription) view);
				}
			}
		}
		return all;
	}

	public String getFirstVisibleOrNewSection ()
	{
		// When there is no section yet, this creates one and records it as an undoable change.
		return sections.isEmpty () ? newSection () : sections.get (0);
	}

	/** Reads the content of a view that only its header is known of; one that cannot be read stays unread. */
	public void load (TableDescription desc)
	{
		try
		{
			// A missing view file is not an error in loadView, so such a view becomes LOADED with
			// only its header.
			loader.loadView (desc);
		}
		catch (IOException e)
		{
			Logger.logInternalError (this, "view " + desc.id + " could not be read", e);
			// On failure the state stays unloaded, which is what copyTableDescription and the
			// exporter check after calling this.
			return;
		}
		desc.state = TableDescription.LOADED;
		Notifier.notify (IViewExplorerEvents.UPDATED, desc);
	}

	/** Takes the sections read from the repository; a repository without views gets one new view, in a new section if it has none. */
	public void sectionsLoaded (Map<String, List<TableDescription>> loaded)
	{
		// Replaces the whole explorer state; lastId is not reset, only raised.
		sections.clear ();
		views.clear ();
		for (Map.Entry<String, List<TableDescription>> entry : loaded.entrySet ())
		{
			sections.add (entry.getKey ());
			views.put (entry.getKey (), new ArrayList<IViewDescription> (entry.getValue ()));
			for (TableDescription desc : entry.getValue ())
			{
				lastId = Math.max (lastId, desc.id);
			}
		}
		if (getAllTableDescriptions ().isEmpty ())
		{
			// The default view is neither marked dirty nor recorded for undo.
			insert (createDescription (), sections.isEmpty () ? addSection (null) : sections.get (0), null, false);
		}
	}

	//*******************************************************************************
	// Sections

	public String newSection ()
	{
		return newSection (sections.isEmpty () ? null : sections.get (sections.size () - 1));
	}

	/** Inserts a new section after the given one (at the end if unknown). */
	public String newSection (String after)
	{
		Snapshot before = new Snapshot ();
		String name = addSection (after);
		// The snapshot before was taken ahead of addSection, so undo removes the new section
		// again.
		recordChange (I18NKeys.newSection, before);
		Notifier.notify (IViewExplorerEvents.MODIFIED, name);
		return name;
	}

	public void renameSection (String oldName, String newName)
	{
		int index = sections.indexOf (oldName);
		// An unknown old name, or a new name already in use (including the same name), leaves
		// everything unchanged and records nothing.
		if (index < 0 || sections.contains (newName))
		{
			return;
		}
		Snapshot before = new Snapshot ();
		sections.set (index, newName);
		views.put (newName, views.remove (oldName));
		recordChange (I18NKeys.renameSection, before);
		Notifier.notify (IViewExplorerEvents.UPDATED, newName);
	}

	public void deleteSection (String section)
	{
		if (!sections.contains (section))
		{
			return;
		}
		Snapshot before = new Snapshot ();
		// markDeleted puts the section's views into deleted, so the next commit removes their
		// files.
		List<IViewDescription> removed = views.remove (section);
		sections.remove (section);
		markDeleted (removed);
		recordChange (I18NKeys.deleteSection, before);
		notifyEach (IViewExplorerEvents.CONFIG_DELETED, removed);
		Notifier.notify (IViewExplorerEvents.UPDATED);
	}

	/** Moves a section before or after the target section, or the section of the target view. */
	public void moveSection (String section, Object target, boolean after)
	{
		// A view as target stands for its section; a view in no section gives null, which sections
		// does not contain, so nothing moves.
		String targetSection = target instanceof IViewDescription ? getSection ((IViewDescription) target) : (String) target;
		if (section.equals (targetSection) || !sections.contains (targetSection))
		{
			return;
		}
		Snapshot before = new Snapshot ();
		// Removed first so that indexOf gives the target's place in the shortened list: moving A
		// after C in [A, B, C] gives [B, C] and index 1 + 1, so [B, C, A].
		sections.remove (section);
		sections.add (sections.indexOf (targetSection) + (after ? 1 : 0), section);
		recordChange (MOVE, before);
		Notifier.notify (IViewExplorerEvents.UPDATED);
	}

	//*******************************************************************************
	// Views

	/** Creates a view at the end of the section; null stands for the default place, an unknown section is created. */
	public TableDescription newTableDescription (String section)
	{
		if (section == null)
		{
			section = getFirstVisibleOrNewSection ();
		}
		Snapshot before = new Snapshot ();
		// An unknown section is added under the given name directly, not through addSection, which
		// would pick its own name.
		if (!sections.contains (section))
		{
			sections.add (section);
			views.put (section, new ArrayList<IViewDescription> ());
		}
		return newView (insert (createDescription (), section, null, true), before);
	}

	/** Creates a view after the given one. */
	public TableDescription newTableDescription (IViewDescription ref)
	{
		// A reference view in no section falls back to the default place.
		String section = getSection (ref);
		if (section == null)
		{
			return newTableDescription ((String) null);
		}
		Snapshot before = new Snapshot ();
		return newView (insert (createDescription (), section, ref, true), before);
	}

	public void copyTableDescription (TableDescription desc)
	{
		String section = getSection (desc);
		if (section == null)
		{
			return;
		}
		// Copying needs the content; a view whose file cannot be read is not copied and no undo
		// entry is made.
		if (desc.state != TableDescription.LOADED)
		{
			load (desc);
		}
		if (desc.state != TableDescription.LOADED)
		{
			return;
		}
		Snapshot before = new Snapshot ();
		// The copy goes through the file form, so it shares no lists with the original.
		TableDescription copy = TableDescriptionsLoader.copy (desc);
		copy.id = ++lastId;
		copy.state = TableDescription.LOADED;
		// A view named "Plan" gets the copy name "Plan 1", or "Plan 2" if "Plan 1" is taken.
		copy.name = uniqueName (desc.name + " ");
		insert (copy, section, desc, true);
		recordChange (I18NKeys.copyView, before);
		Notifier.notify (IViewExplorerEvents.MODIFIED, copy);
	}

	/** Adds a view read from a file, after the view ref if given, else at the end of the section. */
	public void addImported (TableDescription desc, String section, IViewDescription ref)
	{
		// A reference in a known section decides the section; with a known section and an unknown
		// ref, insert appends, as ref is not in the list.
		if (ref != null && getSection (ref) != null)
		{
			section = getSection (ref);
		}
		else if (section == null || !sections.contains (section))
		{
			section = getFirstVisibleOrNewSection ();
			ref = null;
		}
		Snapshot before = new Snapshot ();
		// The id from the file is replaced by a fresh one, so it cannot clash with a view of this
		// repository.
		desc.id = ++lastId;
		desc.state = TableDescription.LOADED;
		insert (desc, section, ref, true);
		recordChange (I18NKeys.newView, before);
		Notifier.notify (IViewExplorerEvents.MODIFIED, desc);
	}

	public void renameTableDescription (IViewDescription view, String name)
	{
		// Only table descriptions are renamed; the same name records no undo entry.
		if (!(view instanceof TableDescription) || name.equals (view.getName ()))
		{
			return;
		}
		Snapshot before = new Snapshot ();
		((TableDescription) view).name = name;
		dirties.add (view);
		recordChange (I18NKeys.renameView, before);
		Notifier.notify (IViewExplorerEvents.MODIFIED, view);
	}

	public void deleteViewDescriptions (List<IViewDescription> toDelete)
	{
		Snapshot before = new Snapshot ();
		List<IViewDescription> removed = new ArrayList<IViewDescription> ();
		for (IViewDescription view : toDelete)
		{
			String section = getSection (view);
			if (section != null)
			{
				// Views in no section are skipped; if none is found, nothing is recorded or
				// notified.
				views.get (section).remove (view);
				removed.add (view);
			}
		}
		if (removed.isEmpty ())
		{
			return;
		}
		markDeleted (removed);
		recordChange (I18NKeys.deleteView, before);
		notifyEach (IViewExplorerEvents.CONFIG_DELETED, removed);
		Notifier.notify (IViewExplorerEvents.UPDATED);
	}

	/** Moves views to the end of a section. */
	public void moveExplorerEntries (List<IViewDescription> toMove, String section)
	{
		if (!sections.contains (section))
		{
			return;
		}
		Snapshot before = new Snapshot ();
		// Removed from every section first, so each view ends up in one place only, in the order
		// of toMove.
		removeViews (toMove);
		views.get (section).addAll (toMove);
		recordChange (MOVE, before);
		Notifier.notify (IViewExplorerEvents.UPDATED);
	}

	/** Moves views before or after the target view. */
	public void moveExplorerEntries (List<IViewDescription> toMove, IViewDescription target, boolean after)
	{
		String section = getSection (target);
		// The target cannot be one of the moved views, as its removal would lose the place to
		// insert at.
		if (section == null || toMove.contains (target))
		{
			return;
		}
		Snapshot before = new Snapshot ();
		removeViews (toMove);
		List<IViewDescription> list = views.get (section);
		// The index is taken after the removal: moving X after C in [X, B, C] gives [B, C] and
		// index 1 + 1, so [B, C, X].
		list.addAll (list.indexOf (target) + (after ? 1 : 0), toMove);
		recordChange (MOVE, before);
		Notifier.notify (IViewExplorerEvents.UPDATED);
	}

	/** Marks a description as changed and tells the explorer. */
	public void fireModified (TableDescription desc)
	{
		// Not recorded for undo, unlike the explorer's own changes.
		dirties.add (desc);
		Notifier.notify (IViewExplorerEvents.MODIFIED, desc);
	}

	//*******************************************************************************
	// Saving

	/** Adds descriptions changed outside of the explorer, to be written by the commit. */
	public void setDirties (Set<IViewDescription> changed)
	{
		dirties.addAll (changed);
	}

	/** Collects the changed descriptions of open views and writes the changed and deleted ones. */
	public void commit () throws IOException
	{
		// Listeners run before the save, so descriptions they pass to setDirties are written by
		// this commit.
		Notifier.notify (COMMIT_DIRTY_ELEMENTS);
		Map<String, List<IViewDescription>> all = new LinkedHashMap<String, List<IViewDescription>> ();
		for (String section : sections)
		{
			all.put (section, views.get (section));
		}
		// If save throws, the sets below are not cleared and keep their contents for a later
		// commit.
		loader.save (all, dirties, deleted);
		dirties.clear ();
		deleted.clear ();
		// After a commit no configuration's changes are kept any longer.
		viewUndoManagers.clear ();
	}

	//*******************************************************************************
	// Undo

	public void registerViewUndoListener (UndoManager viewUndoMgr)
	{
		viewUndoManagers.add (viewUndoMgr);
	}

	public void unregisterViewUndoListener (UndoManager viewUndoMgr)
	{
		viewUndoManagers.remove (viewUndoMgr);
	}

	/** Makes the explorer's undo the active one. */
	public void activateUndoManager ()
	{
		UndoService service = UndoService.getDefault ();
		if (service != null)
		{
			// Without an undo service this does nothing.
			service.registerUndoManager (undoMgr);
		}
	}

	//*******************************************************************************
	// private

	private TableDescription newView (TableDescription desc, Snapshot before)
	{
		recordChange (I18NKeys.newView, before);
		Notifier.notify (IViewExplorerEvents.MODIFIED, desc);
		// SHOW_NEW_CONFIG follows MODIFIED, so the explorer already lists the view when asked to
		// show it.
		Notifier.notify (IViewExplorerEvents.SHOW_NEW_CONFIG, desc);
		return desc;
	}

	private TableDescription createDescription ()
	{
		TableDescription desc = new TableDescription ();
		desc.id = ++lastId;
		desc.state = TableDescription.LOADED;
		desc.name = uniqueName ("View ");
		HeadlineDescription hl = new HeadlineDescription ();
		// The new view starts with one headline, "Column 1", and no columns.
		hl.title = getNewDescHeadlineName () + " 1";
		desc.headlines.add (hl);
		return desc;
	}

	private TableDescription insert (TableDescription desc, String section, IViewDescription ref, boolean dirty)
	{
		List<IViewDescription> list = views.get (section);
		// A null ref, or one not in this section, gives -1 and appends; otherwise the view goes
		// right after ref.
		int index = list.indexOf (ref);
		list.add (index < 0 ? list.size () : index + 1, desc);
		if (dirty)
		{
			dirties.add (desc);
		}
		return desc;
	}

	private String addSection (String after)
	{
		// Names go "Section", then "Section 2", "Section 3" and so on, as i starts at 2.
		String name = "Section";
		for (int i = 2; sections.contains (name); i++)
		{
			name = "Section " + i;
		}
		// A null or unknown section to insert after puts the new one at the end.
		int index = sections.indexOf (after);
		sections.add (index < 0 ? sections.size () : index + 1, name);
		views.put (name, new ArrayList<IViewDescription> ());
		return name;
	}

	private String uniqueName (String prefix)
	{
		Set<String> names = new HashSet<String> ();
		// Names are gathered across all sections; deleted views are no longer in views and do not
		// block a name.
		for (List<IViewDescription> list : views.values ())
		{
			for (IViewDescription view : list)
			{
				names.add (view.getName ());
			}
		}
		// Numbering starts at 1: with "View 1" taken, "View " gives "View 2".
		int i = 1;
		while (names.contains (prefix + i))
		{
			i++;
		}
		return prefix + i;
	}

	private String getSection (IViewDescription view)
	{
		for (String section : sections)
		{
			if (views.get (section).contains (view))
			{
				return section;
			}
		}
		// A view found in no section gives null, which callers treat as unknown.
		return null;
	}

	private void removeViews (Collection<IViewDescription> toRemove)
	{
		for (List<IViewDescription> list : views.values ())
		{
			list.removeAll (toRemove);
		}
	}

	/** Deleted views leave the undo of their configuration until the deletion is undone. */
	private void markDeleted (List<IViewDescription> removed)
	{
		deleted.addAll (removed);
		// Iterates over a copy, so changes to viewUndoManagers during unregistering do not break
		// the loop.
		for (UndoManager viewUndoMgr : new ArrayList<UndoManager> (viewUndoManagers))
		{
			if (viewUndoMgr instanceof CommonViewController
					&& removed.contains (((CommonViewController) viewUndoMgr).getDesc ())
					&& UndoService.getDefault () != null)
			{
				UndoService.getDefault ().unregisterUndoManager (viewUndoMgr);
			}
		}
	}

	private static void notifyEach (EventType type, Collection<IViewDescription> descs)
	{
		for (IViewDescription desc : descs)
		{
			Notifier.notify (type, desc);
		}
	}

	private void recordChange (II18nMsg msg, Snapshot before)
	{
		// The snapshot after is taken here, once the caller has made its change.
		undoMgr.addAndCommitTransaction (new ExplorerChange (msg, before, new Snapshot ()));
		activateUndoManager ();
	}

	/** The explorer's state: section order, views per section, view names, deleted views. */
	private class Snapshot
	{
		/**
		 * Field initialisers copy the lists, so later changes of the explorer do not alter this
		 * snapshot.
		 */
		final List<String> order = new ArrayList<String> (sections);
		final Map<String, List<IViewDescription>> content = new HashMap<String, List<IViewDescription>> ();
		/**
		 * Names are kept because a rename changes the view object itself, not any list.
		 */
		final Map<TableDescription, String> names = new HashMap<TableDescription, String> ();
		final Set<IViewDescription> deletedViews = new HashSet<IViewDescription> (deleted);

		Snapshot ()
		{
			for (String section : sections)
			{
				content.put (section, new ArrayList<IViewDescription> (views.get (section)));
				for (IViewDescription view : views.get (section))
				{
					if (view instanceof TableDescription)
					{
						names.put ((TableDescription) view, view.getName ());
					}
				}
			}
		}

		Set<IViewDescription> allViews ()
		{
			Set<IViewDescription> all = new HashSet<IViewDescription> ();
			for (List<IViewDescription> list : content.values ())
			{
				all.addAll (list);
			}
			return all;
		}

		void restore ()
		{
			// Refills the existing list, map and set instead of replacing them, so the manager's
			// final fields stay the same objects.
			sections.clear ();
			sections.addAll (order);
			views.clear ();
			for (Map.Entry<String, List<IViewDescription>> entry : content.entrySet ())
			{
				views.put (entry.getKey (), new ArrayList<IViewDescription> (entry.getValue ()));
			}
			for (Map.Entry<TableDescription, String> entry : names.entrySet ())
			{
				entry.getKey ().name = entry.getValue ();
			}
			// Restoring deleted means undoing a deletion removes the views from deleted, so commit
			// keeps their files.
			deleted.clear ();
			deleted.addAll (deletedViews);
		}
	}

	/** One undoable change of the explorer, kept as the states before and after. */
	private class ExplorerChange extends AbstractTransaction
	{
		private final II18nMsg msg;
		private final Snapshot before;
		private final Snapshot after;

		ExplorerChange (II18nMsg msg, Snapshot before, Snapshot after)
		{
			this.msg = msg;
			this.before = before;
			this.after = after;
		}

		@Override
		public boolean hasEvents ()
		{
			// Always true, so the undo manager treats every explorer change as having events.
			return true;
		}

		@Override
		public void undo ()
		{
			before.restore ();
			// Views only in the state after were created by the change; views only in the state
			// before were removed by it, so undo brings them back and notifies
			// CONFIG_DELETE_UNDONE.
			Set<IViewDescription> created = after.allViews ();
			created.removeAll (before.allViews ());
			Set<IViewDescription> removed = before.allViews ();
			removed.removeAll (after.allViews ());
			notifyEach (IViewExplorerEvents.CONFIG_CREATE_UNDONE, created);
			notifyEach (IViewExplorerEvents.CONFIG_DELETE_UNDONE, removed);
			Notifier.notify (IViewExplorerEvents.UPDATED);
		}

		@Override
		public void redo ()
		{
			after.restore ();
			Set<IViewDescription> removed = before.allViews ();
			removed.removeAll (after.allViews ());
			// markDeleted is run again so the undo managers of views deleted anew are unregistered
			// as on the first deletion.
			markDeleted (new ArrayList<IViewDescription> (removed));
			notifyEach (IViewExplorerEvents.CONFIG_DELETED, removed);
			Notifier.notify (IViewExplorerEvents.UPDATED);
		}

		@Override
		public II18nMsg getMsg ()
		{
			return msg;
		}
	}
}
