/*
 * Checks the administrator's raw-table menu through the command provider registered for the
 * open-raw-table command. The host fixture is started once per class, and the provider is kept in
 * a static field that both tests share. run clicks a menu entry by its label, and openViews reads
 * the keys of the views the window manager holds. The first test checks the menu entries, one
 * table's screen text, and that opening an already open type activates its view rather than adding
 * one. The second switches the user role, checks that the menu and the raw views vanish, and
 * restores the role in a finally block.
 */
package de.evbenia.tableview.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.ICommandProvider;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.tabbedviews.view.IViewArea;
import de.evbenia.tableview.HostFixture;

/** The administrator's tool menu lists one raw table a type; it shows all elements with all properties. */
public class RawTableJobTest
{
	/**
	 * Shared view manager; the tests compare its view count before and after opening tables.
	 */
	private static final ViewWindowsManager views = ViewWindowsManager.getDefault ();
	private static ICommandProvider menu;

	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
		// Takes the first handler registered for the command, so this must run after
		// HostFixture.start has registered the handlers.
		menu = (ICommandProvider) CommandDistributor.getHandlers (OpenRawTableHandler.OPEN_COMMAND)[0];
	}

	private static void run (String type)
	{
		// Runs every entry whose label equals the type; with no match nothing happens, so a
		// misspelt type fails only at a later assertion.
		for (MenuElement entry : menu.getEntries (new ActivityContext (null)).getElements ())
			if (entry.getLabel ().equals (type))
				((Activity) entry).run ();
	}

	/**
	 * The keys of all open views as strings, e.g. the raw table of Task has the key "Task".
	 */
	private static List<String> openViews ()
	{
		List<String> keys = new ArrayList<String> ();
		for (IViewArea view : views.getAllViews ())
			keys.add (view.getViewKey ().toString ());
		return keys;
	}

	@Test
	public void rawTableShowsAllElementsWithAllProperties ()
	{
		List<String> labels = new ArrayList<String> ();
		for (MenuElement entry : menu.getEntries (new ActivityContext (null)).getElements ())
			labels.add (entry.getLabel ());
		// The menu lists one entry per type, in this order.
		assertEquals ("[Person, Project, Task]", labels.toString ());

		run ("Task");
		String screen = HostFixture.screen ();
		assertTrue (screen, screen.endsWith ("View Task\n  title | hours | done | due | project | assignee\n"
				+ "  Write the specification | 12 | true | 01/30/2026 | Alpha | Ann Smith\n"
				+ "  Build the prototype | 40 | false | 02/27/2026 | Alpha | Bob Jones\n"
				+ "  Review the prototype | 4 | false | 03/06/2026 | Alpha | Ann Smith\n"
				+ "  Plan the release | 6 | true | 03/20/2026 | Beta | Bob Jones\n"
				+ "  Train the users | 16 | false | 04/17/2026 | Beta | Ann Smith\n"));

		// Opening Project adds a view, while opening Task again only activates the view it already
		// has, so a count of 3 becomes 4, not 5.
		int open = views.getAllViews ().size ();
		run ("Project");
		run ("Task");
		assertEquals (open + 1, views.getAllViews ().size ());
		assertEquals ("Task", views.getActiveView ().getViewKey ().toString ());
	}

	@Test
	public void anotherRoleHasNoRawTablesAndClosesThem ()
	{
		run ("Person");
		assertTrue (openViews ().contains ("Person"));
		// Only the administrator's role has raw tables; switching to "User" must empty the menu
		// and close the raw views already open.
		Notifier.notify (IAccessControlEvents.USER_ROLE_CHANGED, "User");
		try
		{
			assertFalse (menu.hasEntries (new ActivityContext (null)));
			assertFalse (openViews ().toString (), openViews ().contains ("Person"));
			// A view that is not a raw table stays open after the role change.
			assertTrue (openViews ().contains ("Open tasks by project"));
		}
		finally
		{
			// The role is restored even when an assertion fails, so the next test still starts
			// with the administrator's menu.
			Notifier.notify (IAccessControlEvents.USER_ROLE_CHANGED, "Administrator");
		}
		assertTrue (menu.hasEntries (new ActivityContext (null)));
	}
}
