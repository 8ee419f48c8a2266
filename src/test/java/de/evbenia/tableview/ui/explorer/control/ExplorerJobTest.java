/*
 * Drives the view explorer's table through its context menus, inline editor and drop handler, then
 * checks the sections and views held by the views manager, the rendered screen and the files
 * written to the repository on commit. Helpers find an element's explorer line and focus it to
 * build the context a right click would give, then run the menu activity whose message matches.
 * Both tests use the host and the explorer pane that are set up once before them.
 */
package de.evbenia.tableview.ui.explorer.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.treetable.control.CellActivityContext;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.explorer.ExplorerPane;
import de.evbenia.core.undo.UndoService;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.persistence.TableDescriptionsLoader;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.I18NKeys;

/** Sections and views are created, renamed, copied, deleted and moved in the view explorer. */
public class ExplorerJobTest
{
	private static ExplorerPane pane;

	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
		// The main window's explorer pane, kept in a field for every helper.
		pane = WindowsManager.getDefault ().mainWindow.explorerPane;
	}

	@Test
	public void explorerChangesSectionsAndViewsAndCommitWritesThem () throws Exception
	{
		TableDescription projects = view ("Projects"), people = view ("People and their long tasks");
		// Copying a view names the copy with 1 appended and starts editing the copy's line, as the
		// editing cell shows.
		run (people, ExplorerViewController.COPY_VIEW_KEY);
		TableDescription copy = view ("People and their long tasks 1");
		assertEquals (line (copy), pane.table.mgr.refreshHandler.getEditingCell ().line);
		rename (copy, "Long tasks");
		run ("People", I18NKeys.newSection);
		// A new section is named Section until it is renamed.
		rename ("Section", "Archive");
		// Position 1 on a section moves Projects into Archive; position 2 on a view puts the copy
		// before People and their long tasks, as the screen lists Long tasks first.
		drop (projects, "Archive", 1);
		drop (copy, people, 2);
		// A new view made from the context of Open tasks by project is named View 1 and is deleted
		// right away.
		run (view ("Open tasks by project"), I18NKeys.newView);
		run (view ("View 1"), ExplorerViewController.DELETE_VIEW_KEY);
		assertEquals (Arrays.asList ("Planning", "People", "Archive"), sections ());
		String screen = HostFixture.screen ();
		assertTrue (screen, screen.contains ("Explorer\n  Planning\n    Open tasks by project\n  People\n    Long tasks\n"
				+ "    People and their long tasks\n  Archive\n    Projects\n\n"));
		// Position 2 on Planning moves Archive before it.
		drop ("Archive", "Planning", 2);
		assertEquals (Arrays.asList ("Archive", "Planning", "People"), sections ());
		// Deleting Archive also removes Projects inside it, so after commit Projects' file is
		// gone.
		run ("Archive", I18NKeys.deleteSection);
		HostFixture.views ().commit ();
		assertFalse (new File (HostFixture.repository, projects.id + ".view").exists ());
		// The copy's file is read back by id; its name, root line path and each headline title
		// must match.
		TableDescription written = (TableDescription) TableDescriptionsLoader.read (new File (HostFixture.repository, copy.id + ".view"));
		assertEquals ("Long tasks", written.name);
		assertEquals (people.rootLine.path, written.rootLine.path);
		for (int i = 0; i < people.headlines.size (); i++)
			assertEquals (people.headlines.get (i).title, written.headlines.get (i).title);
		// The sections file names Long tasks and neither the deleted section nor the deleted view.
		String file = new String (Files.readAllBytes (new File (HostFixture.repository, TableDescriptionsLoader.SECTIONS_FILE).toPath ()));
		assertTrue (file, file.contains ("Long tasks") && !file.contains ("Archive") && !file.contains ("View 1"));

		// with every view deleted and saved, the next start has one new view
		for (TableDescription view : HostFixture.views ().getAllTableDescriptions ().values ())
			run (view, ExplorerViewController.DELETE_VIEW_KEY);
		HostFixture.views ().commit ();
		// A fresh manager, not the host's own, loads the same repository as a new start would.
		TableDescriptionsManager next = new TableDescriptionsManager ();
		next.loader.loadRepository (HostFixture.repository);
		assertEquals ("[View 1]", next.getVisibleViews ("Planning").toString ());
		assertEquals ("[]", next.getVisibleViews ("People").toString ());
	}

	@Test
	public void emptyNameIsIgnoredAndUndoRestoresTheChange () throws Exception
	{
		// The new section is read at index 1, right after Planning.
		run ("Planning", I18NKeys.newSection);
		String added = sections ().get (1).toString ();
		// A blank name leaves the section's name as it was.
		rename (added, "  ");
		assertEquals (added, sections ().get (1));
		rename (added, "Drafts");
		assertTrue (sections ().contains ("Drafts"));
		// The first undo takes back the rename; the second takes back the new section, whose line
		// then leaves the screen.
		assertTrue (UndoService.getDefault ().undo ());
		assertFalse (sections ().contains ("Drafts"));
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("\n  " + added + "\n"));
		assertTrue (UndoService.getDefault ().undo ());
		assertFalse (HostFixture.screen (), HostFixture.screen ().contains ("\n  " + added + "\n"));
	}

	private static List<Object> sections ()
	{
		// getSections returns an array, wrapped in a list for the equals and contains checks.
		return Arrays.asList (HostFixture.views ().getSections ());
	}

	private static TableDescription view (String name)
	{
		// The first view whose name equals the given one; get fails the test if there is none.
		return HostFixture.views ().getAllTableDescriptions ().values ().stream ().filter (d -> d.name.equals (name)).findFirst ().get ();
	}

	private static TreeLine line (Object data)
	{
		// Root lines are sections and matched with equals; their children are views and matched by
		// identity.
		for (TreeLine section : pane.table.mgr.getAllOrCurrentRootLines ())
		{
			if (section.data.getData ().equals (data))
				return section;
			for (TreeLine entry : section.getAllChildren ())
				if (entry.data.getData () == data)
					return entry;
		}
		throw new AssertionError ("no explorer line for " + data);
	}

	/** The context the explorer's table gives for a right click on the element's line: the line focused. */
	private static CellActivityContext context (Object data)
	{
		// Focusing the line makes the created context carry it, as a right click would.
		pane.table.selectionManager.setFocus (line (data), false);
		return CellActivityContext.create (pane.table.selectionManager, pane.table.mgr);
	}

	private static void run (Object data, II18nMsg item)
	{
		// Entries are matched by identity against the I18NKeys or ExplorerViewController key
		// given.
		MenuElement[] menu = pane.table.menuProvider.getEntries (context (data)).getElements ();
		((Activity) Arrays.stream (menu).filter (element -> element.getMsg () == item).findFirst ().get ()).run ();
	}

	/** The inline editor of the explorer's table commits the text. */
	private static void rename (Object data, String text)
	{
		TreeLine line = line (data);
		// Views and sections have separate rename entries; running one starts the inline editor on
		// that line.
		run (data, data instanceof IViewDescription ? I18NKeys.renameView : I18NKeys.renameSection);
		assertEquals (line, pane.table.mgr.refreshHandler.getEditingCell ().line);
		FreeTextEditorTemplate editor = (FreeTextEditorTemplate) pane.table.editor;
		editor.text.setText (text);
		// applyEdit must report true even for a blank text; the name still stays as it was.
		assertTrue (editor.text.applyEdit ());
	}

	private static void drop (Object source, Object target, int pos)
	{
		// Source and target are each the context of their focused line; pos is passed as the last
		// argument of the drop.
		pane.table.dropHandler.handleDropedElements (context (source), context (target), null, false, false, pos);
	}
}
