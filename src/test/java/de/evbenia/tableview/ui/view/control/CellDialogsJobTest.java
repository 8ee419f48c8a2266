/*
 * Drives the cell menu of the table that is active after the fixture starts, and reads the opened
 * dialogs back as text. focus walks the lines through getSuccessor (1) to the line whose first
 * cell holds the title, then focuses the requested column. menu runs the entry whose message is
 * the given constant. lines and collect walk the figure tree of each visible dialog window and
 * flatten every table row into its cells joined by " | ". Values are edited by calling
 * startEditing, applyEditorValue and finishEditing in that order. The tests check that the open
 * dialogs follow the focus and that the history dialog loads older changes from the archive on a
 * button press.
 */
package de.evbenia.tableview.ui.view.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.CellActivityContext;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.view.view.PropertyHistoryDialog;
import de.evbenia.tableview.ui.view.view.ShowFieldsDialog;

/** The cell menu's "show fields" and "property history" dialogs of the first view's table. */
public class CellDialogsJobTest
{
	/**
	 * Captured once; both tests assume this table remains the active one.
	 */
	private static TreeTable table;

	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
		table = (TreeTable) TreeTable.activeTable;
	}

	/** The cell of the task line with the title, in the column (0 title, 1 hours), focused. */
	private static TreeCell focus (String title, int column)
	{
		// If several lines carry the title, the last one gets the focus; if none does, the focus
		// stays where it was and the next assertion fails.
		for (TreeLine line = table.mgr.getFirstLine (); line != null; line = line.getSuccessor (1))
			if (line.getCell (table.mgr.columns.get (0)).getText ().equals (title))
				table.selectionManager.setFocus (line.getCell (table.mgr.columns.get (column)));
		assertEquals (title, table.selectionManager.getFocusCell ().line.getCell (table.mgr.columns.get (0)).getText ());
		return table.selectionManager.getFocusCell ();
	}

	private static void menu (II18nMsg entry)
	{
		// Compares message constants by identity, not by text.
		for (MenuElement element : table.menuProvider.getEntries (CellActivityContext.create (table.selectionManager, table.mgr)).getElements ())
			if (element.msg == entry)
				((Activity) element).run ();
	}

	/** The lines of the tables in the open dialog of the class, cells joined by " | ". */
	private static List<String> lines (Class<?> dialog)
	{
		List<String> lines = new ArrayList<String> ();
		for (WorkbenchWindow window : WindowsManager.getDefault ().getWindowsInSequence ())
			if (dialog.isInstance (window) && window.visible)
				collect (window, lines);
		return lines;
	}

	private static void collect (Figure figure, List<String> lines)
	{
		// Collects a table's rows and still descends into the table's children, so nested tables
		// are collected too.
		if (figure instanceof TreeTable)
			for (TreeLine line : ((TreeTable) figure).mgr.getAllOrCurrentRootLines ())
			{
				List<String> texts = new ArrayList<String> ();
				for (TreeColumn column : ((TreeTable) figure).mgr.columns)
					texts.add (line.getCell (column).getText ());
				lines.add (String.join (" | ", texts));
			}
		for (Figure child : figure.children)
			collect (child, lines);
	}

	@Test
	public void fieldsAndHistoryOfTheFocusedCell ()
	{
		// Two edits take hours from 40 to 41 and then to 42, giving two history entries.
		for (String hours : new String[] {"41", "42"})
		{
			table.startEditing (focus ("Build the prototype", 1));
			table.mgr.refreshHandler.applyEditorValue (hours);
			table.finishEditing ();
		}
		focus ("Build the prototype", 1);
		menu (I18NKeys.viewActionShowFields);
		assertEquals ("[title | Build the prototype, hours | 42, done | false, due | 02/27/2026, project | Alpha, assignee | Bob Jones]",
				lines (ShowFieldsDialog.class).toString ());

		menu (I18NKeys.viewActionPropertyHistory);
		List<String> history = lines (PropertyHistoryDialog.class);
		// Each history row ends with the system user's name after an escaped pipe.
		String user = " \\| " + System.getProperty ("user.name");
		assertEquals (history.toString (), 2, history.size ());
		// Newest change first: 41 -> 42, then 40 -> 41; the date and time are matched only as
		// digits with dashes and colons.
		assertTrue (history.get (0), history.get (0).matches ("41 -> 42 \\| [-0-9]+ [:0-9]+" + user));
		assertTrue (history.get (1), history.get (1).matches ("40 -> 41 \\| [-0-9]+ [:0-9]+" + user));

		// Moving the focus updates the open dialogs: the fields now show the other task, and its
		// title has no history.
		focus ("Train the users", 0);
		assertEquals ("title | Train the users", lines (ShowFieldsDialog.class).get (0));
		assertEquals ("[]", lines (PropertyHistoryDialog.class).toString ());

		// closed and opened again, the fields window still follows the focus
		for (WorkbenchWindow window : WindowsManager.getDefault ().getWindowsInSequence ())
			if (window instanceof ShowFieldsDialog)
				window.close ();
		menu (I18NKeys.viewActionShowFields);
		focus ("Build the prototype", 0);
		assertEquals ("title | Build the prototype", lines (ShowFieldsDialog.class).get (0));
	}

	@Test
	public void olderHistoryComesFromTheArchive ()
	{
		// Twenty-two edits starting from 4 record the changes 4 -> 5 through 25 -> 26.
		for (int hours = 5; hours <= 26; hours++)
		{
			table.startEditing (focus ("Review the prototype", 1));
			table.mgr.refreshHandler.applyEditorValue (String.valueOf (hours));
			table.finishEditing ();
		}
		menu (I18NKeys.viewActionPropertyHistory);
		List<String> recent = lines (PropertyHistoryDialog.class);
		// Before loading, the dialog shows fewer than all 22 changes, newest first.
		assertTrue (recent.toString (), recent.size () < 22 && recent.get (0).startsWith ("25 -> 26 |"));

		Button load = null;
		// The button of the last visible history dialog in window order; it stays null, and press
		// throws, if none is found.
		for (WorkbenchWindow window : WindowsManager.getDefault ().getWindowsInSequence ())
			if (window instanceof PropertyHistoryDialog && window.visible)
				load = button (window);
		load.press ();
		// the archive adds the older changes after the recent ones, down to the first
		List<String> history = lines (PropertyHistoryDialog.class);
		assertEquals (22, history.size ());
		// Loading keeps the recent rows unchanged at the top.
		assertEquals (recent, history.subList (0, recent.size ()));
		// Index 21 is the oldest change, the first edit 4 -> 5.
		assertTrue (history.get (21), history.get (21).startsWith ("4 -> 5 |"));
	}

	/**
	 * Depth-first search in child order: returns a visible Button child, or else the first button
	 * found inside a child's subtree; returns null when there is none.
	 */
	private static Button button (Figure figure)
	{
		for (Figure child : figure.children)
			if (child instanceof Button && child.visible || button (child) != null)
				return child instanceof Button ? (Button) child : button (child);
		return null;
	}
}
