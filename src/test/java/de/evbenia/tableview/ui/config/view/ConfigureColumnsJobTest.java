/*
 * Drives the column configuration of an open table view through its figures and checks the result
 * on the rendered screen and in the committed table description. Each test opens a view's config
 * area with the static helpers imported from ConfigureLinesJobTest, then acts on figures directly:
 * it edits cells of the rotated column dialog's table, runs context menu activities, drops
 * property definitions and fires mouse listeners by hand. Undo goes through
 * UndoService.getDefault(). The last test commits the views and reads the stored TableDescription
 * back to check what was kept.
 */
package de.evbenia.tableview.ui.config.view;

import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.*;
import static org.junit.Assert.*;

import java.util.*;

import org.junit.*;

import de.evbenia.core.actions.*;
import de.evbenia.core.activities.*;
import de.evbenia.core.graphics.*;
import de.evbenia.core.ui.figures.*;
import de.evbenia.core.ui.figures.popups.*;
import de.evbenia.core.ui.menu.view.*;
import de.evbenia.core.ui.system.events.*;
import de.evbenia.core.ui.treetable.control.*;
import de.evbenia.core.ui.treetable.view.*;
import de.evbenia.core.ui.treetable.view.virtual.*;
import de.evbenia.core.ui.workbench.control.*;
import de.evbenia.core.undo.*;
import de.evbenia.model.metamodel.entities.*;
import de.evbenia.model.metamodel.process.*;
import de.evbenia.model.ui.metamodel.view.*;
import de.evbenia.tableview.*;
import de.evbenia.tableview.entities.*;
import de.evbenia.tableview.ui.view.view.*;

/** The columns of the open view are configured in the rotated column dialog and the cell editor. */
public class ConfigureColumnsJobTest
{
	/**
	 * Starts the host fixture once, before any test of this class runs; the tests open views and
	 * read descriptions through it.
	 */
	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
	}

	@Test
	public void columnsInTheRotatedDialog () throws Exception
	{
		// edit (rules, r, c, text) types into line r, column c of the dialog's table; each
		// assertScreen only looks for a fragment of the view's screen.
		ModelTreeTableView view = openConfig ("1");
		TreeTable rules = rotatedDialog (view);
		edit (rules, 0, 0, "Title");
		edit (rules, 2, 2, "done");
		assertScreen (view, "  Title | Budget / hours | Start / due |");
		assertScreen (view, "    Build the prototype | 40 | false |");
		menu (rules, 1, 0, 0);
		edit (rules, 1, 1, "budget");
		assertScreen (view, "  Title | budget | Budget / hours | Start / due |");
		assertScreen (view, "  Alpha | 12,000.50 | 12,000.50 | 01/12/2026 |");
		menu (rules, 3, 0, 1);
		assertScreen (view, "  Title | budget | Budget / hours | ColumnConfig.tempColumnName.Text\n  Alpha | 12,000.50 | 12,000.50 | \n");
		// the delete undone: the headlines follow the columns, a headline's "set expandable" marks its column
		assertTrue (UndoService.getDefault ().undo ());
		assertScreen (view, "  Title | budget | Budget / hours | Start / due |");
		// Child 3 of the headline area is the fourth headline, Start / due, which the undo brought
		// back.
		VirtualColumnHeadline start = (VirtualColumnHeadline) view.area.table.headlineArea.children.get (3);
		// The menu is built for a context on the headline's column tc; its last entry is run, and
		// column 3 of the table manager is checked, matching headline child 3.
		MenuElement[] menu = start.menuEntries.provider.getEntries (new ActivityContext (start.tc)).getElements ();
		((Activity) menu[menu.length - 1]).run ();
		assertTrue (view.area.table.mgr.columns.get (3).showExpandState);
	}

	@Test
	public void droppedProperties () throws Exception
	{
		ModelTreeTableView view = openConfig ("2");
		TreeTable rules = rotatedDialog (view);
		// The meta model manager comes from the host environment by name and supplies the property
		// definitions of the Project and Task types.
		MetaModelManager mmm = (MetaModelManager) HostFixture.env.getComponent ("MetaModelManager");
		// a property dropped after the name column fills a new column there; one of another type dropped onto the
		// name column takes the path to it
		drop (rules, mmm.getUserType ("Project").getPropDef ("start"), 4);
		// Position 4 puts the start property after the name cell: the new column sits right after
		// Name, before Budget.
		assertScreen (view, "  Name | start | Budget | Start |");
		assertScreen (view, "  Alpha | 01/12/2026 | 12,000.50 | 01/12/2026 |");
		// Position 1 puts a Task property onto the name cell: Beta's Name column then shows its
		// tasks' titles joined by a comma.
		drop (rules, mmm.getUserType ("Task").getPropDef ("title"), 1);
		assertScreen (view, "\n  Plan the release, Train the users | 03/02/2026 | 8,000.00 |");
		// Two undos take back the two drops, back to Name | Budget | Start.
		assertTrue (UndoService.getDefault ().undo ());
		assertTrue (UndoService.getDefault ().undo ());
		assertScreen (view, "  Name | Budget | Start |");
		assertScreen (view, "  Beta | 8,000.00 | 03/02/2026 |");
		// a headline dragged from outside the cells (not a cell context) and dropped before the first one moves there
		rules.selectionManager.setFocus (row (rules, 0).getCell (rules.mgr.columns.get (1)));
		ActivityContext target = CellActivityContext.create (rules.selectionManager, rules.mgr);
		rules.dropHandler.handleDropedElements (new ActivityContext (row (rules, 2).data.getData ()), target, null, false, false, 2);
		assertScreen (view, "  Start | Name | Budget |");
	}

	/** Drags the property from the meta model onto the Project cell of the first line (4: after it, 1: onto it). */
	private static void drop (TreeTable rules, PropertyDefinition pd, int pos)
	{
		rules.selectionManager.setFocus (row (rules, 0).getCell (rules.mgr.columns.get (1)));
		ActivityContext target = CellActivityContext.create (rules.selectionManager, rules.mgr);
		// The flag after null is true for every position but 1, so a drop onto the cell (1) is
		// handled apart from a drop after it (4).
		rules.dropHandler.handleDropedElements (new ActivityContext (pd), target, null, pos != 1, false, pos);
	}

	@Test
	public void cellEditorAndHeadlines () throws Exception
	{
		// The action is registered before the view opens, so the editor's selection list can offer
		// it; the committed column's action is checked against its name.
		OnCellClickAction mail = new OnCellClickAction ();
		mail.name = "send mail";
		ActionManager.getDefault ().addAction (mail, null);
		ModelTreeTableView view = openConfig ("3");
		// Child 1 of the columns config area holds the task cells; the cell for view column 1 is
		// the hours cell.
		ColumnsConfigArea columns = find (view, ColumnsConfigArea.class);
		ColumnsPerTypeArea tasks = (ColumnsPerTypeArea) columns.children.get (1);
		ColumnConfigCellFigure hours = tasks.cells.get (view.area.table.mgr.columns.get (1));
		// Releasing the mouse on the cell opens the editor popup, which is then read from
		// ExpandingPopupFigure.shown.
		hours.mouseListeners.get (0).mouseReleased (new MouseEvent ());
		ColumnCellEditPopupFigure editor = (ColumnCellEditPopupFigure) ExpandingPopupFigure.shown;
		// The pattern #,##0.0 makes the task's 12 hours read 12.0 in the view.
		find (editor, NumberFormatFigure.class).editPattern ("#,##0.0");
		assertScreen (view, "    Write the specification | 12.0 | \n");
		((AlignmentFigure) editor.bottomBar.children.get (0)).children.get (4).mouseListeners.get (0).mousePressed (new MouseEvent ());
		// Child 4 of the alignment figure was pressed just before; this second bottom bar figure
		// switches editing off, so isEditEnabled is false.
		editor.bottomBar.children.get (1).mouseListeners.get (0).mouseReleased (new MouseEvent ());
		assertFalse (editor.getFacade ().isEditEnabled);
		// The hyperlink opens a selection list, and its entry 1 is chosen as the click action.
		find (editor, HyperlinkFigure.class).mouseListeners.get (0).mouseReleased (new MouseEvent ());
		find (editor, SelectionListFigure.class).select (1);
		editor.close ();

		// width and order in the table's headline area, the expand column from a headline's menu
		TreeColumn name = view.area.table.mgr.columns.get (0);
		// setWidth alone does not notify anyone, so each edit listener of the headline area gets
		// columnWidthChanged by hand; the width then reads 180 in the description.
		name.setWidth (180);
		for (VirtualHeadlineArea.IEditListener listener : view.area.table.headlineArea.editListeners)
			listener.columnWidthChanged (name);
		// A copy of the column list with the first two swapped is passed to columnsMoved, so hours
		// comes before Name and headlines 0 and 1 are read in that order at the end.
		List<TreeColumn> sequence = new ArrayList<> (view.area.table.mgr.columns);
		Collections.swap (sequence, 0, 1);
		view.area.table.headlineArea.columnsMoved (sequence);
		// The name column's headline comes from the template factory; its last menu entry sets
		// expand on Name's headline description.
		VirtualColumnHeadline headline = ((TableViewCellTemplateFactory) view.area.table.templateFactory).getHeadline (name);
		MenuElement[] menu = headline.menuEntries.provider.getEntries (new ActivityContext (name)).getElements ();
		((Activity) menu[menu.length - 1]).run ();
		// the fix-column separator let go in the right half of the name headline fixes the columns up to it
		FixColumnSeparator fixSeparator = find (view.area.table, FixColumnSeparator.class);
		// This is the visible headline for the name column; three quarters of its width lands in
		// its right half, e.g. x 100 and width 180 give 235.
		Figure shown = view.area.table.headlineArea.children.stream ().filter (hl -> ((VirtualColumnHeadline) hl).tc == name).findFirst ().get ();
		fixSeparator.setLocation (new Point (shown.bounds.x + shown.bounds.width * 3 / 4, 0));
		// Releasing the separator's first child ends the drag; the end checks that fix is set on
		// Name's headline and not on headline 0.
		fixSeparator.children.get (0).mouseListeners.get (0).mouseReleased (new MouseEvent ());

		// Commit writes the edited views; view 3's description is then read back by id.
		HostFixture.views ().commit ();
		TableDescription desc = HostFixture.views ().getAllTableDescriptions ().get ("3");
		// Headline 0 is now the hours column that moved before Name.
		assertEquals ("E-mail / hours", desc.headlines.get (0).title);
		HeadlineDescription nameHl = desc.headlines.get (1);
		assertEquals ("Name", nameHl.title);
		assertEquals (180, nameHl.width);
		assertTrue (nameHl.expand);
		assertTrue (nameHl.fix && !desc.headlines.get (0).fix);
		// Column group 1 holds the task columns; its first column is hours, carrying the pattern,
		// alignment, action and edit flag set in the popup.
		ColumnDescription col = desc.columns.get (1).columns.get (0);
		assertEquals ("hours", col.path);
		assertEquals ("#,##0.0", col.format);
		assertEquals (2 + 16, col.hAlignment + col.vAlignment);
		assertEquals ("send mail", col.action);
		assertFalse (col.isEditEnabled);
	}

	/**
	 * Focuses the cell at the row and column, builds a cell context from that focus and runs the
	 * entry at the given index of the menu the provider returns.
	 */
	private static void menu (TreeTable table, int row, int column, int entry)
	{
		TreeCell cell = row (table, row).getCell (table.mgr.columns.get (column));
		table.selectionManager.setFocus (cell);
		CellActivityContext ctx = CellActivityContext.create (table.selectionManager, table.mgr);
		MenuElement[] menu = table.menuProvider.getEntries (ctx).getElements ();
		((Activity) menu[entry]).run ();
	}
}
