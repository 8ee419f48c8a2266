/*
 * Opens views from the view list through the open command and checks the rendered screen: the
 * lines, the formatted cells, and that opening a view that is already open activates it and adds
 * no window. addView builds a view the way one read from a file would look, with one Project
 * column and one headline for each rule, so a rule that cannot be evaluated shows the error text
 * in its cell.
 */
package de.evbenia.tableview.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.ColumnContainer;
import de.evbenia.tableview.entities.ColumnDescription;
import de.evbenia.tableview.entities.HeadlineDescription;
import de.evbenia.tableview.entities.LineDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.ui.I18NKeys;

/** An explorer entry opens its view as a tree table; opening it again activates the open one. */
public class OpenTreeTableJobTest
{
	/**
	 * Shared by both tests; it lists the open views and the active one.
	 */
	private static final ViewWindowsManager views = ViewWindowsManager.getDefault ();

	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
	}

	/**
	 * Returns the first view with the name, or fails the test with the name as message.
	 */
	private static TableDescription view (String name)
	{
		for (TableDescription desc : HostFixture.views ().getAllTableDescriptions ().values ())
			if (desc.name.equals (name))
				return desc;
		throw new AssertionError (name);
	}

	private static void open (TableDescription desc)
	{
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (desc));
	}

	/** A view as it comes from a file: one headline and one Project column per cell rule, Task columns by title. */
	private static TableDescription addView (String name, String root, String child, String... projectColumns)
	{
		TableDescription desc = new TableDescription ();
		desc.name = name;
		desc.rootLine.path = root;
		LineDescription line = new LineDescription ();
		line.path = child;
		desc.childLines.add (line);
		// The project and task containers grow together, so both get one column per rule; only the
		// first task column shows the title and the rest are left empty.
		ColumnContainer projects = new ColumnContainer (), tasks = new ColumnContainer ();
		projects.typeName = "Project";
		tasks.typeName = "Task";
		for (String rule : projectColumns)
		{
			HeadlineDescription hl = new HeadlineDescription ();
			hl.title = rule;
			desc.headlines.add (hl);
			ColumnDescription column = new ColumnDescription ();
			column.path = rule;
			projects.columns.add (column);
			column = new ColumnDescription ();
			column.path = tasks.columns.isEmpty () ? "title" : "";
			tasks.columns.add (column);
		}
		desc.columns.add (projects);
		desc.columns.add (tasks);
		// The view is registered under the Tests section so that the open command can find it.
		HostFixture.views ().addImported (desc, "Tests", null);
		return desc;
	}

	@Test
	public void opensLinesFilteredAndCellsFormattedAndActivatesTheOpenView ()
	{
		open (view ("Projects"));
		String screen = HostFixture.screen ();
		assertTrue (screen, screen.contains ("View Projects\n  Name | Budget | Start\n  Alpha | 12,000.50 | 01/12/2026\n"
				+ "  Beta | 8,000.00 | 03/02/2026\n  Gamma | 500.00 | 05/04/2026\n"));

		// the view opened at the start, opened again: it is activated
		int open = views.getAllViews ().size ();
		// This view was opened when the fixture started, so opening it again activates it and the
		// number of views stays the same.
		open (view ("Open tasks by project"));
		assertEquals (open, views.getAllViews ().size ());
		assertEquals ("Open tasks by project", views.getActiveView ().getViewKey ().toString ());
	}

	@Test
	public void ruleWithAnErrorShowsTheErrorTextInItsCell ()
	{
		// The rule "budgett" cannot be evaluated, so its cells show the error text while the first
		// column and the task line are unaffected.
		open (addView ("Projects with a wrong rule", "Project", "Project.tasks", "name", "budgett"));
		String screen = HostFixture.screen ();
		String error = I18NMessages.getMessage (I18NKeys.errorText);
		assertTrue (screen, screen.contains ("  name | budgett\n  Alpha | " + error + "\n    Write the specification | \n"));
	}
}
