/*
 * Tests parametric views, whose opening waits on a parameter selection dialog. addView builds a
 * TableDescription in code and registers it in the "Tests" section. open runs the open command on
 * a thread of its own, waits until that thread waits or ends, and then opens the handed-over
 * dialog on the test thread. pick clicks a value in the dialog's list, and finished joins the
 * opening thread and asserts that it ended and the dialog is gone. The shared view manager's count
 * shows that each parameter value gets one view.
 */
package de.evbenia.tableview.ui.view.view;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.commands.ICommandProvider;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.ui.I18NKeys;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.treetable.control.CellActivityContext;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.factories.ListCellTemplateFactory;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.*;
import de.evbenia.tableview.ui.handlers.OpenRawTableHandler;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;

/** Parametric views: opening one asks its parameter in the ParameterSelectionDialog. */
public class ParametricViewJobTest
{
	private static final ViewWindowsManager views = ViewWindowsManager.getDefault ();

	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
	}

	/** A view whose root line is its parameter p (an element of the type), with p's tasks below. */
	private static TableDescription addView (String name, String type)
	{
		TableDescription desc = new TableDescription ();
		desc.name = name;
		// One variable p of the given type; the root line shows p, and the child lines follow
		// type.tasks.
		desc.variables.add (new VariableDefinition ());
		desc.variables.get (0).name = "p";
		desc.variables.get (0).path = type;
		desc.rootLine.path = "p";
		desc.childLines.add (new LineDescription ());
		desc.childLines.get (0).path = type + ".tasks";
		desc.headlines.add (new HeadlineDescription ());
		desc.headlines.get (0).title = "Name";
		for (String[] rule : new String[][] {{type, "name"}, {"Task", "title"}})
		{
			// Inserting at index 0 reverses the order, leaving the Task columns first and the
			// type's columns second.
			desc.columns.add (0, new ColumnContainer ());
			desc.columns.get (0).typeName = rule[0];
			desc.columns.get (0).columns.add (new ColumnDescription ());
			desc.columns.get (0).columns.get (0).path = rule[1];
		}
		HostFixture.views ().addImported (desc, "Tests", null);
		return desc;
	}

	/** Opens the view as the explorer does, in a task of its own; once that waits, the host's thread opens the dialog. */
	private static Thread open (TableDescription desc) throws Exception
	{
		// The command waits for the dialog's answer, so running it on the test thread would block
		// the test itself.
		Thread task = new Thread (() -> CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (desc)));
		task.start ();
		// Polls at most 500 times 10 ms, about five seconds, and stops early once the thread waits
		// or ends.
		for (int i = 0; i < 500 && task.getState () != Thread.State.WAITING && task.isAlive (); i++)
			Thread.sleep (10);
		// The waiting opener has handed its dialog over; it is opened here on the test thread.
		WindowsManager.getDefault ().openHandedOver ();
		return task;
	}

	/** The open dialog (a closed one is disposed). */
	private static ParameterSelectionDialog dialog ()
	{
		// Looked up by key each time; the result is null once the dialog is closed, which finished
		// asserts.
		return (ParameterSelectionDialog) WindowsManager.getDefault ().getWindow (new WindowKey ("ParameterSelectionDialog"));
	}

	private static void pick (Thread task, String value) throws InterruptedException
	{
		pick (value);
		finished (task);
	}

	/** Clicks the value in the dialog's list of the (only) parameter's values. */
	private static void pick (String value)
	{
		// The list table sits three levels down the first children of the dialog's figure bar.
		TreeTable list = (TreeTable) dialog ().figureBar.children.get (0).children.get (0).children.get (0);
		for (TreeLine line : list.mgr.getAllOrCurrentRootLines ())
			if (value.equals (line.getCell (list.mgr.columns.get (0)).getText ()))
				((ListCellTemplateFactory<?>) list.templateFactory).lineClicked (line);
	}

	private static void finished (Thread task) throws InterruptedException
	{
		// Waits up to 5000 ms for the opener to finish.
		task.join (5000);
		assertFalse ("the opening still waits", task.isAlive ());
		assertNull (dialog ());
	}

	@Test
	public void chosenParameterOpensItsOwnViewOnce () throws Exception
	{
		TableDescription desc = addView ("Tasks of a project", "Project");
		int open = views.getAllViews ().size ();
		pick (open (desc), "Beta");
		String screen = HostFixture.screen ();
		// The view key carries the chosen value in brackets, e.g. "[Beta]".
		assertTrue (screen, screen.endsWith ("View Tasks of a project[Beta]\n  Name\n  Beta\n    Plan the release\n    Train the users\n"));
		assertEquals (open + 1, views.getAllViews ().size ());

		pick (open (desc), "Alpha");
		assertEquals (open + 2, views.getAllViews ().size ());
		// Picking Beta again activates its existing view, so the count stays at open + 2.
		pick (open (desc), "Beta");
		assertEquals (open + 2, views.getAllViews ().size ());
		assertEquals ("Tasks of a project[Beta]", views.getActiveView ().getViewKey ().toString ());
	}

	/** The host's thread may open and answer the dialog before its opener waits (here it holds the dialog meanwhile). */
	@Test
	public void dialogAnsweredBeforeItsOpenerWaits () throws Exception
	{
		TableDescription desc = addView ("Tasks of this project", "Project");
		Thread task = open (desc);
		ParameterSelectionDialog dialog = dialog ();
		pick (task, "Gamma");
		// Holds the monitor of the dialog object from the first opening; the new opener waits
		// BLOCKED on it, so the dialog is opened and answered here before the opener gets to wait.
		synchronized (dialog)
		{
			task = new Thread (() -> CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (desc)));
			task.start ();
			// Unlike open, this loop does not check isAlive; it ends after 500 tries at most.
			for (int i = 0; i < 500 && task.getState () != Thread.State.BLOCKED; i++)
				Thread.sleep (10);
			WindowsManager.getDefault ().openHandedOver ();
			pick ("Alpha");
		}
		finished (task);
		assertEquals ("Tasks of this project[Alpha]", views.getActiveView ().getViewKey ().toString ());
	}

	@Test
	public void cancelledDialogOpensNoView () throws Exception
	{
		Object active = views.getActiveView ();
		int open = views.getAllViews ().size ();
		Thread task = open (addView ("Tasks of one project", "Project"));
		// Finds Cancel by comparing message constants by identity; every child of the button bar
		// is cast to Button.
		for (Figure button : dialog ().buttonBar.children)
			if (((Button) button).textKey == I18NKeys.cancel)
				((Button) button).press ();
		finished (task);
		// Cancelling adds no view and keeps the previously active view.
		assertEquals (open, views.getAllViews ().size ());
		assertEquals (active, views.getActiveView ());
	}

	/** With Bob deleted (in the raw table) Person has one element: the dialog takes it and closes while it opens. */
	@Test
	public void singleValueIsTakenWithoutAsking () throws Exception
	{
		for (MenuElement entry : ((ICommandProvider) CommandDistributor.getHandlers (OpenRawTableHandler.OPEN_COMMAND)[0])
				.getEntries (null).getElements ())
			if (entry.getLabel ().equals ("Person"))
				((Activity) entry).run ();
		TreeTable table = (TreeTable) TreeTable.activeTable;
		// Focuses the second shown line and runs the menu entry whose label contains that person's
		// name, deleting the person.
		table.selectionManager.setFocus (HostFixture.shown (table.mgr, 1), true);
		for (MenuElement entry : table.menuProvider.getEntries (CellActivityContext.create (table.selectionManager, table.mgr)).getElements ())
			if (entry.getLabel ().contains ("Bob Jones"))
				((Activity) entry).run ();
		// No pick is needed: with one element left, the opener ends by itself.
		finished (open (addView ("Tasks of a person", "Person")));
		String screen = HostFixture.screen ();
		assertTrue (screen, screen.endsWith ("View Tasks of a person[Ann Smith]\n  Name\n  Ann Smith\n    Write the specification\n"
				+ "    Review the prototype\n    Train the users\n"));
	}
}
