/*
 * Drives the filter dialog the way a user would: it opens a view, finds the dialog's parts by type
 * and position, fills condition rows cell by cell, presses buttons and compares the host's
 * rendered screen text before and after. One test sets, saves, discards, deletes and reloads
 * filters and then checks that the refresh command evaluates the filter again; the other takes a
 * condition value from the editor's proposals. The static helpers open, openDialog and child are
 * shared with other tests in this package, and the condition rows are reached through the dialog's
 * table columns 0 to 3.
 */
package de.evbenia.tableview.ui.filter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.SelectionListFigure;
import de.evbenia.core.ui.figures.labeled.LabeledTextFigure;
import de.evbenia.core.ui.menu.view.Icon;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.ContentProposingEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.DoubleClickCellTemplate;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.PopupListEditorTemplate;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.model.elements.entities.NumberElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.ui.handlers.OpenFilterDialogHandler;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;
import de.evbenia.tableview.ui.handlers.RefreshFilterHandler;

/** The filter dialog (conditions, apply, save, close without apply, saved filters) and the "clear filter" refresh. */
public class FilterDialogJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
	}

	@Test
	public void filterDialogConditionApplySaveCloseSelectAndRefresh () throws Exception
	{
		// Opening a view also expands all its lines, so the screen text holds every level that the
		// filter could hide.
		TableManager mgr = open ("Planning", 0);
		// The third shown line's element is kept so its hours can be changed behind the table
		// later in the test.
		TypedElement review = ((EvaluationResultSegment) HostFixture.shown (mgr, 2).data.getData ()).getTypedElement ();
		FilterEditDialog dialog = openDialog ();
		// a section for Task, one condition "Budget / hours > 10"
		child (child (dialog.figureBar, FilterNewConditionArea.class, 0), SelectionListFigure.class, 0).select (1);
		// This one TreeTable instance keeps being used after the dialog is closed and opened
		// again, so its rows still hold the conditions entered first.
		TreeTable conditions = child (child (dialog.figureBar, FilterEditConditionArea.class, 0), TreeTable.class, 0);
		// Headline index 1 with equation index 3 gives the condition "Budget / hours > 10" named
		// above.
		condition (conditions, 0, 1, 3, "10");
		child (dialog.buttonBar, Button.class, 0).press ();
		String screen = HostFixture.screen ();
		assertFalse (dialog.isVisible ());
		// Alpha stays because Build the prototype has 40 hours, above 10, while Review the
		// prototype with 4 is dropped; Beta stays through Train the users with 16.
		assertTrue (screen, screen.contains ("  Alpha | 12,000.50 | 01/12/2026\n    Build the prototype | 40 | 02/27/2026\n  Beta"));
		assertTrue (screen, screen.contains ("    Train the users | 16 |") && !screen.contains ("Review"));

		// saved under a name in the repository folder
		dialog = openDialog ();
		LabeledTextFigure name = child (dialog.root, LabeledTextFigure.class, 0);
		name.text.setText ("Long tasks");
		name.text.applyEdit ();
		// The first Icon in the dialog's root saves the filter under the name that was just
		// applied to the text figure.
		child (dialog.root, Icon.class, 0).click ();
		// The saved filter is looked for in the file views.filters inside the repository folder.
		File saved = new File (HostFixture.repository, "views.filters");
		assertTrue (saved.exists () && new String (Files.readAllBytes (saved.toPath ())).contains ("Long tasks"));

		// a further condition "and Budget / hours < 20" closed without Apply stays out of the filter, also at the next Apply
		condition (conditions, 1, 1, 2, "20");
		// Column 0 of a condition row is the grouping that joins it to the row above.
		TreeCell grouping = HostFixture.shown (conditions.mgr, 1).getCell (conditions.mgr.columns.get (0));
		((PopupListEditorTemplate) conditions.startEditing (grouping)).select (1);
		// Index 1 of the grouping list gives the AND entry, and the cell shows its text.
		assertEquals ("FilterDialog.AND.Text", grouping.getText ());
		dialog.close ();
		// Closing the dialog without Apply leaves the table as it was.
		assertEquals (screen, HostFixture.screen ());
		// A fresh dialog applied straight away yields the same screen, so the condition that was
		// closed unapplied did not become part of the filter.
		child (openDialog ().buttonBar, Button.class, 0).press ();
		assertEquals (screen, HostFixture.screen ());

		// the section deleted and applied, then the saved filter chosen in the dialog's explorer and applied
		dialog = openDialog ();
		// The first Icon in the condition area deletes the section, so after Apply the short task
		// Review the prototype shows again.
		child (child (dialog.figureBar, FilterEditConditionArea.class, 0), Icon.class, 0).click ();
		child (dialog.buttonBar, Button.class, 0).press ();
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("    Review the prototype | 4 |"));
		dialog = openDialog ();
		TreeTable explorer = dialog.explorerPane.table;
		TreeCell entry = HostFixture.shown (explorer.mgr, 0).getCell (explorer.mgr.columns.get (0));
		assertEquals ("Long tasks", entry.getText ());
		// A double click is simulated: the template is given its cell by hand and doubleClicked
		// loads the saved filter into the dialog.
		DoubleClickCellTemplate template = (DoubleClickCellTemplate) explorer.templateFactory.getTemplate (entry);
		template.cell = entry;
		template.doubleClicked ();
		child (dialog.buttonBar, Button.class, 0).press ();
		assertEquals (screen, HostFixture.screen ());

		// data changed behind the table: "clear filter" evaluates the filter again
		review.setProperty (review.getType ().getPropDef ("hours"), new NumberElement (30));
		// Changing data leaves the displayed lines untouched until the filter is evaluated again.
		assertEquals (screen, HostFixture.screen ());
		// The refresh command runs the filter again, and Review the prototype with 30 hours now
		// passes "> 10".
		CommandDistributor.handleCommand (RefreshFilterHandler.COMMAND);
		screen = HostFixture.screen ();
		assertTrue (screen, screen.contains ("    Build the prototype | 40 | 02/27/2026\n    Review the prototype | 30 | 03/06/2026\n"));
	}

	@Test
	public void conditionValueChosenFromTheProposals () throws Exception
	{
		open ("Planning", 1);
		FilterEditDialog dialog = openDialog ();
		TreeTable conditions = child (child (dialog.figureBar, FilterEditConditionArea.class, 0), TreeTable.class, 0);
		TreeLine line = HostFixture.shown (conditions.mgr, 0);
		((PopupListEditorTemplate) conditions.startEditing (line.getCell (conditions.mgr.columns.get (1)))).select (0);
		((PopupListEditorTemplate) conditions.startEditing (line.getCell (conditions.mgr.columns.get (2)))).select (0);
		// Column 3 opens a proposing editor once headline and equation have been chosen, and its
		// proposals are the values the condition could take.
		ContentProposingEditorTemplate value = (ContentProposingEditorTemplate) conditions.startEditing (line.getCell (conditions.mgr.columns.get (3)));
		List<MenuElement> proposals = value.propose ();
		List<String> labels = new ArrayList<> ();
		proposals.forEach (proposal -> labels.add (proposal.getLabel ()));
		assertTrue (labels.toString (), labels.containsAll (Arrays.asList ("Alpha", "Beta", "Gamma")));
		value.text.setText ("Al");
		// Typed text narrows the proposals, so "Al" puts Alpha first.
		assertEquals ("Alpha", value.propose ().get (0).getLabel ());
		// The proposal is taken from the list built before the text was typed, so Beta is chosen
		// even though "Al" does not match it.
		value.choose (proposals.get (labels.indexOf ("Beta")));
		value.text.applyEdit ();
		child (dialog.buttonBar, Button.class, 0).press ();
		// Only Beta passes the condition, so its line is the last one on the screen.
		assertTrue (HostFixture.screen (), HostFixture.screen ().endsWith ("\n  Beta | 8,000.00 | 03/02/2026\n"));
	}

	/** Fills the condition row: headline and equation chosen from their lists, the value typed. */
	private static void condition (TreeTable table, int row, int headline, int equation, String text)
	{
		// Columns 1, 2 and 3 hold headline, equation and value; the value editor is plain text,
		// unlike the two list editors.
		TreeLine line = HostFixture.shown (table.mgr, row);
		((PopupListEditorTemplate) table.startEditing (line.getCell (table.mgr.columns.get (1)))).select (headline);
		((PopupListEditorTemplate) table.startEditing (line.getCell (table.mgr.columns.get (2)))).select (equation);
		FreeTextEditorTemplate value = (FreeTextEditorTemplate) table.startEditing (line.getCell (table.mgr.columns.get (3)));
		value.text.setText (text);
		value.text.applyEdit ();
	}

	/**
	 * Opens the view at the given index among the visible views of the section, and makes it the
	 * active table.
	 */
	public static TableManager open (String section, int index)
	{
		Object desc = HostFixture.views ().getVisibleViews (section).get (index);
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (desc));
		TableManager mgr = HostFixture.activeTable ();
		// Each line is expanded before the loop moves on to its successor, so the children that
		// the expansion shows are reached and expanded in turn.
		for (TreeLine line = mgr.getFirstLine (); line != null; line = line.getSuccessor ())
			mgr.setExpanded (line, true);
		return mgr;
	}

	/**
	 * The dialog is taken to be the newest window in the window sequence; if the command opens no
	 * dialog, the cast fails.
	 */
	public static FilterEditDialog openDialog ()
	{
		CommandDistributor.handleCommand (OpenFilterDialogHandler.COMMAND);
		List<?> windows = WindowsManager.getDefault ().getWindowsInSequence ();
		return (FilterEditDialog) windows.get (windows.size () - 1);
	}

	/**
	 * Returns the index-th direct child that is an instance of the type, counting matches only, or
	 * null if there are fewer; for index 1 and children [T, other, T], the first T only counts
	 * index down to 0, the other child is skipped without decrementing, and the second T is
	 * returned.
	 */
	public static <T> T child (Figure parent, Class<T> type, int index)
	{
		for (Figure figure : parent.children)
			if (type.isInstance (figure) && index-- == 0)
				return type.cast (figure);
		return null;
	}
}
