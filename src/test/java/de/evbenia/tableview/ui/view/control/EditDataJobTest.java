/*
 * Edits the model through the table's cell editors in the "editable" fixture. edit starts editing
 * a cell and returns its editor, which each test casts to the editor type it expects, so a wrong
 * editor type shows up as a ClassCastException. type fills a free-text editor and applies it, and
 * value reads a model property as a string. The tests compare the screen text with the model after
 * edits of text, number, date, value-list, relation and if-function cells, after creating an
 * element from the new line, and after input that fails.
 */
package de.evbenia.tableview.ui.view.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.logging.Message;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.PopupListEditorTemplate;
import de.evbenia.core.undo.UndoService;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.ui.view.view.DatePickerEditorTemplate;

/**
 * Cell values are edited in the table's editors (text, number, date, value list, relation by proposal, if-function),
 * typing into the new line creates an element; the model changes and the table shows it.
 */
public class EditDataJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ("editable");
	}

	private static ICellEditorTemplate edit (TreeLine line, int column)
	{
		TreeCell cell = line.getCell (HostFixture.activeTable ().columns.get (column));
		// The editor belongs to the active table; starting the edit is what makes the editor
		// available.
		return ((TreeTable) TreeTable.activeTable).startEditing (cell);
	}

	private static void type (TreeLine line, int column, String text)
	{
		FreeTextEditorTemplate editor = (FreeTextEditorTemplate) edit (line, column);
		editor.text.setText (text);
		// Applying the editor writes the value into the model.
		editor.text.applyEdit ();
	}

	private static String value (TypedElement te, String property)
	{
		return te.getProperty (te.getType ().getPropDef (property)).toString ();
	}

	@Test
	public void textNumberDateAndValueListAreSetThroughTheEditors ()
	{
		HostFixture.open ("2");
		// Later lookups must use the new title "Alpha One", since the line is found by its first
		// cell.
		type (HostFixture.line ("Alpha"), 0, "Alpha One");
		type (HostFixture.line ("Alpha One"), 1, "15000.25");
		DatePickerEditorTemplate date = (DatePickerEditorTemplate) edit (HostFixture.line ("Beta"), 2);
		assertEquals ("03/02/2026", date.text.getText ());
		// Applying a date editor without changing its text keeps the value shown.
		date.text.applyEdit ();
		type (HostFixture.line ("Alpha One"), 2, "02/16/2026");
		PopupListEditorTemplate values = (PopupListEditorTemplate) edit (HostFixture.line ("Beta"), 3);
		// Value-list entries carry message keys; index 2 is "closed".
		assertEquals ("closed", values.activityList.get (2).getMsg ().getKey ());
		values.select (2);

		String screen = HostFixture.screen ();
		assertTrue (screen, screen.contains ("View Projects\n  Name | Budget | Start | Status\n  Alpha One | 15,000.25 | 02/16/2026 | running\n  Beta | 8,000.00 | 03/02/2026 | closed\n"));
		TypedElement alpha = HostFixture.element ("Project", "Alpha One");
		// The model keeps the plain number "15000.25", while the cell shows "15,000.25".
		assertEquals ("15000.25", value (alpha, "budget"));
		assertEquals ("2026-02-16", value (alpha, "start"));
		assertEquals ("closed", value (HostFixture.element ("Project", "Beta"), "status"));
	}

	@Test
	public void newLineRelationByProposalAndIfFunction ()
	{
		HostFixture.open ("4");
		// Index 5 is the new line after the five task lines.
		TreeLine newLine = HostFixture.activeTable ().getAllOrCurrentRootLines ().get (5);
		assertTrue (newLine.isNewLine);
		PopupListEditorTemplate projects = (PopupListEditorTemplate) edit (newLine, 2);
		// Entry 0 has an empty key and clears a relation; Gamma, at index 3, links the project.
		assertEquals ("", projects.activityList.get (0).getMsg ().getKey ());
		assertEquals ("Gamma", projects.activityList.get (3).getMsg ().getKey ());
		projects.select (3);
		// The line at index 5 is looked up again after the relation edit; typing the title creates
		// the element.
		type (HostFixture.activeTable ().getAllOrCurrentRootLines ().get (5), 0, "Write the manual");
		TypedElement manual = HostFixture.element ("Task", "Write the manual");
		assertNotNull (manual);
		((PopupListEditorTemplate) edit (HostFixture.line ("Train the users"), 3)).select (0);
		((PopupListEditorTemplate) edit (HostFixture.line ("Build the prototype"), 4)).select (0);

		String screen = HostFixture.screen ();
		assertEquals ("done", HostFixture.line ("Build the prototype").getCell (HostFixture.activeTable ().columns.get (4)).getText ());
		assertTrue (screen, screen.contains ("\n  Train the users | 16 | Beta |  | open\n"));
		assertTrue (screen, screen.contains ("\n  Write the manual |  | Gamma |  | open\n"));
		// The project relation is also visible from Gamma through its reverse.
		assertEquals ("[Write the manual]", HostFixture.element ("Project", "Gamma").getRelated (manual.getType ().getPropDef ("project").reverse).toString ());
		assertTrue (HostFixture.element ("Task", "Train the users").getRelated (manual.getType ().getPropDef ("assignee")).isEmpty ());
		assertEquals ("true", value (HostFixture.element ("Task", "Build the prototype"), "done"));
		// Once an element is created, a fresh new line follows at index 6.
		assertTrue (HostFixture.activeTable ().getAllOrCurrentRootLines ().get (6).isNewLine);
		HostFixture.open ("1");
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("  Gamma | 500.00 | 05/04/2026\n    Write the manual |  | \n"));
	}

	@Test
	public void aNewLineWhoseElementCannotBeCreatedLeavesLaterEditsUndoable ()
	{
		HostFixture.open ("5");
		List<TreeLine> lines = HostFixture.activeTable ().getAllOrCurrentRootLines ();
		edit (lines.get (lines.size () - 1), 0);
		// applyEditorValue returns the problems instead of throwing; a message with "CannotCreate"
		// reports the failed creation.
		Message problems = HostFixture.activeTable ().refreshHandler.applyEditorValue ("Write the manual");
		assertTrue (String.valueOf (problems), problems != null && problems.toString ().contains ("CannotCreate"));
		type (HostFixture.line ("Train the users"), 0, "Train all users");
		// A later edit can still be undone, restoring the old title.
		assertTrue (UndoService.getDefault ().undo ());
		assertNotNull (HostFixture.element ("Task", "Train the users"));
	}

	@Test
	public void aValueThatDoesNotParseLeavesTheModelUnchanged ()
	{
		HostFixture.open ("4");
		TreeLine review = HostFixture.line ("Review the prototype");
		edit (review, 1);
		Message problems = HostFixture.activeTable ().refreshHandler.applyEditorValue ("four");
		// "four" does not parse as hours: the message names the input, and both the model and the
		// cell keep 4.
		assertTrue (String.valueOf (problems), problems != null && problems.toString ().contains ("four"));
		assertEquals ("4", value (HostFixture.element ("Task", "Review the prototype"), "hours"));
		assertEquals ("4", HostFixture.line ("Review the prototype").getCell (HostFixture.activeTable ().columns.get (1)).getText ());
	}
}
