/*
 * Exercises cell-menu actions, drag and drop of lines, and pasting of text rows on the active
 * virtual table of the editable fixture. run focuses a cell, searches the whole menu for an entry
 * with the given label prefix, asserts that it exists and is enabled, and runs it. related reads a
 * model relation. paste focuses the new line and pastes text from the clipboard. The tests check
 * the model and the screen after each step.
 */
package de.evbenia.tableview.ui.view.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.logging.Message;
import de.evbenia.core.ui.system.Clipboard;
import de.evbenia.core.ui.treetable.control.LineActivityContext;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.tableview.HostFixture;

/** Delete, cut, copy and link from the table's cell menu, drag and drop of lines, pasting text rows. */
public class TableActionsJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ("editable");
	}

	private static VirtualTreeTable table ()
	{
		// Read again on each call, because opening another view changes the active table.
		return (VirtualTreeTable) TreeTable.activeTable;
	}

	/** Right click on the cell: the menu's entry whose label starts with the text (sub-menus included), run. */
	private static void run (String firstCellText, int column, String label)
	{
		TreeLine line = HostFixture.line (firstCellText);
		table ().selectionManager.setFocus (line.getCell (table ().mgr.columns.get (column)));
		Activity activity = find (table ().menuProvider.getEntries (table ().getFocusCellActivityContext ()).getElements (), label);
		assertNotNull (label, activity);
		assertTrue (label, activity.isEnabled ());
		activity.run ();
	}

	private static Activity find (MenuElement[] entries, String label)
	{
		// An entry with sub-activities is searched only inside, never matched by its own label;
		// returns the first match in menu order, or null.
		for (MenuElement entry : entries)
			if (entry instanceof Activity && ((Activity) entry).getSubActivities () != null)
			{
				Activity found = find (((Activity) entry).getSubActivities ().getElements (), label);
				if (found != null)
					return found;
			}
			else if (entry instanceof Activity && entry.getLabel ().startsWith (label))
				return (Activity) entry;
		return null;
	}

	private static List<TypedElement> related (String type, String label, String property)
	{
		TypedElement te = HostFixture.element (type, label);
		return te.getRelated (te.getType ().getPropDef (property));
	}

	@Test
	public void deleteCutCopyAndLinkFromTheCellMenu ()
	{
		HostFixture.open ("1");
		// Labels are message keys followed by the element's title, so the prefix picks one
		// element.
		run ("Review the prototype", 0, "TableViewActions.delete.Action Review the prototype");
		assertNull (HostFixture.element ("Task", "Review the prototype"));

		// Cut removes the task from Alpha, and linking it to Gamma completes the move.
		run ("Build the prototype", 0, "TableViewActions.cutFromLineAbove");
		assertFalse (related ("Project", "Alpha", "tasks").toString ().contains ("Build the prototype"));
		run ("Gamma", 0, "TableViewActions.viewActionLink.Action Build the prototype");
		assertEquals ("[Build the prototype]", related ("Project", "Gamma", "tasks").toString ());
		assertEquals (HostFixture.line ("Gamma"), HostFixture.line ("Build the prototype").getParent ());
		// The moved task becomes Gamma's only child line.
		assertEquals (1, HostFixture.line ("Gamma").getChildren ().size ());
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("  Gamma | 500.00 | 05/04/2026\n    Build the prototype | 40 | 02/27/2026\n"));

		HostFixture.open ("4");
		// Copying the value from another row's cell and linking it to this row sets this row's
		// assignee.
		run ("Write the specification", 3, "TableViewActions.viewActionCopy.Action Ann Smith");
		run ("Plan the release", 3, "TableViewActions.viewActionLink.Action Ann Smith");
		assertEquals ("[Ann Smith]", related ("Task", "Plan the release", "assignee").toString ());
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("\n  Plan the release | 6 | Beta | Ann Smith | done\n"));
	}

	@Test
	public void dragAndDropMovesALineOntoAnother ()
	{
		HostFixture.open ("1");
		TreeLine source = HostFixture.line ("Train the users");
		// Drag and drop contexts are built by hand, each naming its line as the primary line.
		LineActivityContext drag = new LineActivityContext (source.data.getData (), table ().mgr);
		drag.primaryLine = source;
		LineActivityContext target = new LineActivityContext (HostFixture.line ("Alpha").data.getData (), table ().mgr);
		target.primaryLine = HostFixture.line ("Alpha");
		assertTrue (table ().dropHandler.canBeDropped (drag));
		assertTrue (table ().dropHandler.isInsertEnabled (drag, target));
		// Dropping the task onto Alpha relinks it from Beta to Alpha in the model and in the tree.
		table ().dropHandler.handleDropedElements (drag, target, null, false, false, 1);

		assertTrue (related ("Project", "Alpha", "tasks").toString ().contains ("Train the users"));
		assertFalse (related ("Project", "Beta", "tasks").toString ().contains ("Train the users"));
		assertEquals (HostFixture.line ("Alpha"), HostFixture.line ("Train the users").getParent ());
	}

	/** Copies the text to the clipboard and pastes it into the active table's new line; the problems. */
	private static Message paste (String text)
	{
		// Focuses the first cell of the new line; if several lines were new, the last would get
		// the focus.
		for (TreeLine line : HostFixture.activeTable ().getAllOrCurrentRootLines ())
			if (line.isNewLine)
				table ().selectionManager.setFocus (line.getCell (table ().mgr.columns.get (0)));
		Clipboard.getDefault ().toClipboard (text);
		return table ().paste ();
	}

	@Test
	public void pastedTextRowsFillTheNewLineAndCreateFurtherElements ()
	{
		HostFixture.open ("4");
		// Cells are separated by tabs and rows by CRLF; the first row fills the new line, each
		// further row creates another element.
		Message problems = paste ("Write the manual\t8\r\nTest the release\t5\r\nShip it\t2");
		assertTrue (problems.toString (), problems.isEmpty ());
		String screen = HostFixture.screen ();
		assertTrue (screen, screen.contains ("\n  Write the manual | 8 |  |  | open\n  Test the release | 5 |  |  | open\n  Ship it | 2 |  |  | open\n"));
		TypedElement test = HostFixture.element ("Task", "Test the release");
		assertEquals ("5", test.getProperty (test.getType ().getPropDef ("hours")).toString ());

		// a value that does not parse in the further rows: none of them is kept
		problems = paste ("Order parts\t3\r\nCheck parts\tx\r\nFit parts\t1");
		assertTrue (problems.toString (), problems.toString ().contains ("x"));
		assertNull (HostFixture.element ("Task", "Check parts"));
		assertNull (HostFixture.element ("Task", "Fit parts"));
		assertFalse (HostFixture.screen ().contains ("Fit parts"));

		// a problem of the first row keeps the valid further rows; a short row leaves its missing cells empty
		problems = paste ("Fix parts\tx\r\nCount parts\t3\r\nStore parts");
		assertTrue (problems.toString (), problems.toString ().contains ("x"));
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("\n  Fix parts |  |  |  | open\n  Count parts | 3 |  |  | open\n  Store parts |  |  |  | open\n"));
	}
}
