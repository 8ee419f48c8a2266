/*
 * Exports and imports view descriptions through the command distributor, steering the file dialog
 * by setting FileDialog.PATH_PROPERTY to a path instead of asking. select marks a section line or
 * one of its view lines in the explorer pane, and the export and import commands act on that
 * selection. importInto swaps System.err for a buffer, so that a test can read what a failed
 * import printed, and restores it in a finally block. The round trip compares the screen part of
 * the view before export with that of the imported copy. The two refusal tests check that the
 * number of table descriptions stays the same.
 */
package de.evbenia.tableview.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.ui.system.ui.FileDialog;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.explorer.ExplorerPane;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.ui.I18NKeys;

/** A view description is exported to a ".view" file and imported into another section. */
public class ViewExportJobTest
{
	/**
	 * The main window's explorer pane, read after the fixture has started.
	 */
	private static ExplorerPane pane;

	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
		pane = WindowsManager.getDefault ().mainWindow.explorerPane;
	}

	@Test
	public void exportedViewIsImportedWithTheSameLinesAndColumns () throws Exception
	{
		// The active view's screen part, taken before anything changes, is the reference the
		// imported view must reproduce.
		String shown = viewPart ();
		File folder = Files.createTempDirectory ("export").toFile ();
		select ("Planning", "Open tasks by project");
		// The export writes into this fresh temporary folder, so afterwards the folder holds
		// exactly the one exported file.
		System.setProperty (FileDialog.PATH_PROPERTY, folder.getPath ());
		CommandDistributor.handleCommand (ExportViewHandler.COMMAND);
		File[] written = folder.listFiles ();
		assertEquals (1, written.length);
		assertTrue (written[0].getName (), written[0].getName ().endsWith (".view"));

		// A null view selects the section line itself, which is where the import puts the view.
		select ("People", null);
		System.setProperty (FileDialog.PATH_PROPERTY, written[0].getPath ());
		CommandDistributor.handleCommand (ImportViewHandler.COMMAND);
		List<IViewDescription> people = HostFixture.views ().getVisibleViews ("People");
		// People held one view before the import, so the imported one is the second.
		assertEquals (2, people.size ());
		TableDescription imported = (TableDescription) people.get (1);
		assertEquals ("Open tasks by project", imported.name);
		// The explorer shows the imported view below the section's existing one, indented under
		// the section line.
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("  People\n    People and their long tasks\n    Open tasks by project\n"));
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (imported));
		assertEquals (shown, viewPart ());
	}

	@Test
	public void importOfAFileWithUnknownExtensionIsReported () throws Exception
	{
		File file = Files.createTempFile ("view", ".txt").toFile ();
		// Copies a valid view file under a ".txt" name, so only the extension can cause the
		// refusal.
		Files.write (file.toPath (), Files.readAllBytes (new File (HostFixture.repository, "2.view").toPath ()));
		int before = HostFixture.views ().getAllTableDescriptions ().size ();
		String errors = importInto ("Planning", file);
		assertTrue (errors, errors.contains (I18NMessages.getMessage (I18NKeys.importViewLoadProblem)));
		assertTrue (errors, errors.contains (I18NMessages.getMessage (I18NKeys.importViewNoLoader, "txt")));
		// A refused import adds no description.
		assertEquals (before, HostFixture.views ().getAllTableDescriptions ().size ());
	}

	/** A view file that has the decoder construct other objects and call other methods is not read. */
	@Test
	public void importOfAFileNamingOtherClassesIsRefused () throws Exception
	{
		File file = Files.createTempFile ("view", ".view").toFile ();
		String view = new String (Files.readAllBytes (new File (HostFixture.repository, "2.view").toPath ()), "UTF-8");
		// Replaces the plain string with an element that has the decoder call String.valueOf on a
		// new StringBuilder; decoded, it would yield the same text, so only the named classes can
		// cause the refusal.
		Files.write (file.toPath (), view.replace ("<string>All projects.</string>", "<object class=\"java.lang.String\" method=\"valueOf\">"
				+ "<object class=\"java.lang.StringBuilder\"><string>All projects.</string></object></object>").getBytes ("UTF-8"));
		int before = HostFixture.views ().getAllTableDescriptions ().size ();
		String errors = importInto ("Planning", file);
		assertTrue (errors, errors.contains (I18NMessages.getMessage (I18NKeys.importViewLoadProblem)));
		// The error text names the refused class.
		assertTrue (errors, errors.contains ("java.lang.String"));
		assertEquals (before, HostFixture.views ().getAllTableDescriptions ().size ());
	}

	/** Imports the file into the section as the import command does; what it printed as errors. */
	private static String importInto (String section, File file)
	{
		select (section, null);
		System.setProperty (FileDialog.PATH_PROPERTY, file.getPath ());
		// Keeps the old stream so it can be restored; the new PrintStream flushes automatically,
		// so everything printed ends up in the buffer.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		System.setErr (new PrintStream (out, true));
		try
		{
			CommandDistributor.handleCommand (ImportViewHandler.COMMAND);
		}
		finally
		{
			System.setErr (err);
		}
		// The buffer decoded with the platform's default charset; it is empty when the import
		// printed nothing.
		return out.toString ();
	}

	/** Selects the section's line, or the line of its view of that name, in the explorer. */
	private static void select (String section, String view)
	{
		// A root line matches when its data equals the section name; if no section matches,
		// nothing is selected and the method returns silently.
		for (TreeLine line : pane.table.mgr.getAllOrCurrentRootLines ())
			if (line.data.getData ().equals (section))
			{
				TreeLine selected = line;
				// When several views share the name, the last one wins; with a null view or no
				// match, the section line stays selected.
				for (TreeLine entry : line.getAllChildren ())
					if (view != null && view.equals (((IViewDescription) entry.data.getData ()).getName ()))
						selected = entry;
				pane.setSelectedElements (Collections.singletonList (selected.data));
				return;
			}
	}

	/** The active view's part of the screen: its name, headlines, lines and cells. */
	private static String viewPart ()
	{
		String screen = HostFixture.screen ();
		// Everything from the line before "View " to the end; without such a line, indexOf gives
		// -1 and substring throws.
		return screen.substring (screen.indexOf ("\nView "));
	}
}
