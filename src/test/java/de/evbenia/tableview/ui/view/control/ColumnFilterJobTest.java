/*
 * Tests quick column filters from the cell menu of the active table, reusing the open, openDialog
 * and child helpers of FilterDialogJobTest. cellMenu focuses one cell and returns its menu
 * entries, and entry finds an entry whose label contains a message key. The test filters a column
 * to one value and clears the filter again. It then sets a complex rule in the filter dialog and
 * adds a quick filter that narrows the rule's result further.
 */
package de.evbenia.tableview.ui.view.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static de.evbenia.tableview.ui.filter.view.FilterDialogJobTest.child;
import static de.evbenia.tableview.ui.filter.view.FilterDialogJobTest.open;
import static de.evbenia.tableview.ui.filter.view.FilterDialogJobTest.openDialog;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.IActivity;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.HyperlinkFigure;
import de.evbenia.core.ui.text.managed.ManagedTextFigure;
import de.evbenia.core.ui.treetable.control.CellActivityContext;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.ui.filter.view.FilterEditConditionArea;
import de.evbenia.tableview.ui.filter.view.FilterEditDialog;

/** Quick column filters from the cell menu, their clearing, and a quick filter added to a complex rule. */
public class ColumnFilterJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
	}

	@Test
	public void quickColumnFilterFromCellMenuClearedAndAddedToAComplexRule ()
	{
		TableManager mgr = open ("Planning", 1);
		// Focuses column 0 of the line given by HostFixture.shown (mgr, 2).
		MenuElement[] menu = cellMenu (HostFixture.shown (mgr, 2), 0);
		// The filter entry offers the column's values as sub-entries; there is no clear entry
		// while no filter is set.
		assertEquals ("[Alpha, Beta, Gamma]", Arrays.toString (entry (menu, "viewActionFilter.").getSubActivities ().getElements ()));
		assertEquals (null, entry (menu, "viewActionFilterClear"));
		((IActivity) entry (menu, "viewActionFilter.").getSubActivities ().getElements ()[1]).run ();
		assertTrue (HostFixture.screen (), HostFixture.screen ().endsWith ("  Name | Budget | Start\n  Beta | 8,000.00 | 03/02/2026\n"));
		assertEquals (1, mgr.getVisibleLinesCount ());
		// Clearing works from the menu of any line and brings back all three lines.
		entry (cellMenu (HostFixture.shown (mgr, 0), 0), "viewActionFilterClear").run ();
		assertEquals (3, mgr.getVisibleLinesCount ());

		// the view's one type has its section at once; its complex rule, then a quick filter ANDed to it
		FilterEditDialog dialog = openDialog ();
		// With the view's single type, the dialog's first condition area is already there; the
		// hyperlink click stands in for a mouse release on it.
		FilterEditConditionArea area = child (dialog.figureBar, FilterEditConditionArea.class, 0);
		child (area, HyperlinkFigure.class, 0).mouseListeners.get (0).mouseReleased (null);
		child (area, ManagedTextFigure.class, 0).manager.applyText ("budget > 1000");
		// The first button of the button bar applies the typed rule.
		child (dialog.buttonBar, Button.class, 0).press ();
		// The rule budget > 1000 keeps two of the three lines.
		assertTrue (HostFixture.screen (), HostFixture.screen ().endsWith ("  Beta | 8,000.00 | 03/02/2026\n") && mgr.getVisibleLinesCount () == 2);
		menu = entry (cellMenu (HostFixture.shown (mgr, 0), 0), "viewActionFilter.").getSubActivities ().getElements ();
		// Only values of the lines still shown are offered, so the line the rule removed is no
		// longer a choice.
		assertEquals ("[Alpha, Beta]", Arrays.toString (menu));
		((IActivity) menu[0]).run ();
		// Picking Alpha together with the rule leaves just Alpha's line.
		assertTrue (HostFixture.screen (), HostFixture.screen ().endsWith ("  Name | Budget | Start\n  Alpha | 12,000.50 | 01/12/2026\n"));
	}

	private static MenuElement[] cellMenu (TreeLine line, int column)
	{
		TreeTable table = (TreeTable) TreeTable.activeTable;
		table.selectionManager.setFocus (line.getCell (table.mgr.columns.get (column)));
		CellActivityContext ctx = CellActivityContext.create (table.selectionManager, table.mgr);
		return table.menuProvider.getEntries (ctx).getElements ();
	}

	private static Activity entry (MenuElement[] menu, String key)
	{
		// The first entry whose label contains the key; null when none does, which the test uses
		// to assert that an entry is absent.
		for (MenuElement element : menu)
			if (element.getLabel ().contains (key))
				return (Activity) element;
		return null;
	}
}
