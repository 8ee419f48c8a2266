/*
 * Builds views and moves the tree table's root with the go-into, go-back and go-home commands,
 * checking after each move which lines the screen shows. run focuses a line by its text before
 * sending a command with an empty context, and lines cuts the screen text down to the rows below
 * the view's title and headline. One test goes two levels deep through a three-level view built
 * here; the other shows that a line without children leaves the table as it is and that both
 * commands are disabled.
 */
package de.evbenia.tableview.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.ColumnContainer;
import de.evbenia.tableview.entities.ColumnDescription;
import de.evbenia.tableview.entities.HeadlineDescription;
import de.evbenia.tableview.entities.LineDescription;
import de.evbenia.tableview.entities.TableDescription;

/** Go into the focused line of the active table, go back one level, go home. */
public class GoIntoJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
	}

	private static void open (TableDescription desc)
	{
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (desc));
	}

	/** The active view's lines on the screen, below its title and headlines. */
	private static String lines ()
	{
		String screen = HostFixture.screen ();
		// The text from the view title onwards is kept, and then the title and the headline row
		// are skipped.
		screen = screen.substring (screen.indexOf ("\nView ") + 1);
		return screen.substring (screen.indexOf ('\n', screen.indexOf ('\n') + 1) + 1);
	}

	/** Focuses the line (in the current root's scope) whose first cell shows the text, then runs the command. */
	private static void run (CommandType command, String focus)
	{
		TreeTable table = (TreeTable) TreeTable.activeTable;
		// Each matching line takes the focus in turn, so the last match wins; the assertion checks
		// that the focus landed on the expected text.
		for (TreeLine line = table.mgr.getFirstLine (); line != null; line = line.getSuccessor (1))
			if (line.getCell (table.mgr.columns.get (0)).getText ().equals (focus))
				table.selectionManager.setFocus (line, true);
		assertEquals (focus, table.selectionManager.getFocusCell ().getText ());
		CommandDistributor.handleCommand (command, new ActivityContext (null));
	}

	@Test
	public void goIntoTwoLevelsThenBackAndHome ()
	{
		// The view built here leads from Project through tasks to assignee, with one Name headline
		// and one naming column per type.
		TableDescription desc = new TableDescription ();
		desc.name = "Projects, tasks, people";
		desc.rootLine.path = "Project";
		for (String rule : new String[] {"Project.tasks", "Task.assignee"})
		{
			desc.childLines.add (new LineDescription ());
			desc.childLines.get (desc.childLines.size () - 1).path = rule;
		}
		desc.headlines.add (new HeadlineDescription ());
		desc.headlines.get (0).title = "Name";
		for (String[] rule : new String[][] {{"Project", "name"}, {"Task", "title"}, {"Person", "name"}})
		{
			desc.columns.add (new ColumnContainer ());
			desc.columns.get (desc.columns.size () - 1).typeName = rule[0];
			desc.columns.get (desc.columns.size () - 1).columns.add (new ColumnDescription ());
			desc.columns.get (desc.columns.size () - 1).columns.get (0).path = rule[1];
		}
		// The view is registered under the Tests section before it is opened.
		HostFixture.views ().addImported (desc, "Tests", null);
		open (desc);
		String all = lines ();
		assertTrue (all, all.startsWith ("  Alpha\n    Write the specification\n      Ann Smith\n    Build the prototype\n"));

		run (GoIntoHandler.COMMAND, "Beta");
		// Going into Beta shows only Beta's tasks, each with its assignee, as the new top level.
		assertEquals ("  Plan the release\n    Bob Jones\n  Train the users\n    Ann Smith\n", lines ());
		run (GoIntoHandler.COMMAND, "Train the users");
		assertEquals ("  Ann Smith\n", lines ());
		// Go back returns one level, to Beta's scope.
		CommandDistributor.handleCommand (GoBackHandler.COMMAND, new ActivityContext (null));
		assertEquals ("  Plan the release\n    Bob Jones\n  Train the users\n    Ann Smith\n", lines ());
		run (GoIntoHandler.COMMAND, "Plan the release");
		assertEquals ("  Bob Jones\n", lines ());
		// Go home brings back the full table, equal to the text captured before the first move.
		CommandDistributor.handleCommand (GoHomeHandler.COMMAND, new ActivityContext (null));
		assertEquals (all, lines ());
	}

	@Test
	public void lineWithoutChildrenCannotBeGoneInto ()
	{
		for (TableDescription desc : HostFixture.views ().getAllTableDescriptions ().values ())
			if (desc.name.equals ("Projects"))
				open (desc);
		String all = lines ();
		assertTrue (all, all.startsWith ("  Alpha | 12,000.50 | 01/12/2026\n"));
		// In the Projects view Beta has no child line, so going into it changes nothing.
		run (GoIntoHandler.COMMAND, "Beta");
		assertEquals (all, lines ());
		assertFalse (CommandDistributor.getHandlers (GoIntoHandler.COMMAND)[0].isEnabled ());
		assertFalse (CommandDistributor.getHandlers (GoBackHandler.COMMAND)[0].isEnabled ());
	}
}
