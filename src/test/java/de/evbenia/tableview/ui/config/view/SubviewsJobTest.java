package de.evbenia.tableview.ui.config.view;

import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.*;
import static org.junit.Assert.*;

import org.junit.*;

import de.evbenia.core.activities.*;
import de.evbenia.core.ui.figures.*;
import de.evbenia.core.ui.figures.labeled.*;
import de.evbenia.core.ui.figures.popups.*;
import de.evbenia.core.ui.system.events.*;
import de.evbenia.core.ui.text.managed.*;
import de.evbenia.core.ui.treetable.control.*;
import de.evbenia.core.ui.treetable.view.*;
import de.evbenia.core.ui.workbench.control.*;
import de.evbenia.core.undo.*;
import de.evbenia.tableview.*;
import de.evbenia.tableview.entities.*;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.view.view.*;

/** A subview of a line type, created and configured from the config area, opened on an element of the view. */
public class SubviewsJobTest
{
	@Test
	public void createConfigureOpenAndDeleteSubview () throws Exception
	{
		HostFixture.start ();
		ModelTreeTableView view = openConfig ("1");
		TreeTable subs = openSubviewPopup (view);
		edit (subs, 0, "Tasks");
		// the new subview's window opens in configuration mode: its "based on" rule, root line and one column
		ModelTreeTableSubView window = subviewWindow ();
		// The text applied here becomes the subview's "based on" rule, checked as "name" after
		// commit.
		find (window, ManagedTextFigure.class).manager.applyText ("name");
		edit (find (find (window, LinesSectionArea.class), TreeTable.class), 0, "tasks");
		TableViewTable subTable = find (window, TableViewTable.class);
		ColumnsPerTypeArea tasks = (ColumnsPerTypeArea) find (window, ColumnsConfigArea.class).children.get (0);
		tasks.cells.get (subTable.mgr.columns.get (0)).mouseListeners.get (0).mouseReleased (new MouseEvent ());
		ColumnCellEditPopupFigure editor = (ColumnCellEditPopupFigure) ExpandingPopupFigure.shown;
		find (editor, ManagedTextFigure.class).manager.setText ("title");
		editor.close ();
		// closed without animation, the configuration leaves the whole area to the table
		window.openConfig (false);
		// With the configuration closed, the table takes the full size of the area.
		assertEquals (find (window, ModelTreeTableArea.class).bounds.getSize (), subTable.bounds.getSize ());
		assertEquals (0, subTable.bounds.x + subTable.bounds.y);
		window.close ();
		// Renamed after its window was closed; the committed subview carries this name.
		edit (subs, 0, "Project tasks");
		// a second subview, named as the first one begins, with its window left open
		edit (subs, 1, "Project");

		// the table's context menu on Alpha opens the subview on Alpha, in a window of its own
		toggleConfig ("1", false);
		view.area.table.selectionManager.setFocus (row (view.area.table, 0).getCell (view.area.table.mgr.columns.get (0)));
		CellActivityContext ctx = CellActivityContext.create (view.area.table.selectionManager, view.area.table.mgr);
		// Entries are matched by their exact label, so the second subview "Project", which begins
		// this name, is never run.
		for (MenuElement entry : view.area.table.menuProvider.getEntries (ctx).getElements ())
			if (entry.msg == I18NKeys.viewActionOpenSubview)
				for (MenuElement sub : ((Activity) entry).getSubActivities ().getElements ())
					if (sub.toString ().equals ("Project tasks"))
						((Activity) sub).run ();
		// This is the window the menu entry just opened, since subviewWindow takes the last
		// subview window.
		window = subviewWindow ();
		assertEquals ("Alpha", ((Label) find (window, LabeledAnyFigure.class).fig).getText ());
		find (window, TableViewTable.class).setActiveTable ();
		String screen = HostFixture.screen ();
		// The subview lists Alpha's tasks under the single "title" column configured above.
		assertTrue (screen, screen.endsWith ("  title\n  Write the specification\n  Build the prototype\n  Review the prototype\n"));
		window.close ();
		// closed, it no longer follows the view: a line rule changed in the view leaves it alone
		edit (find (find (openConfig ("1"), LinesSectionArea.class), TreeTable.class), 1, "Project.tasks");
		// The closed window's table is not made active by the change to the view's rule.
		assertNotSame (find (window, TableViewTable.class), TreeTable.activeTable);

		// delete it from the popup's menu, undo brings it back
		subs = openSubviewPopup (openConfig ("1"));
		// Row 0 is "Project tasks". primaryLine names the line the menu acts on.
		LineActivityContext line = new LineActivityContext (row (subs, 0).data, subs.mgr);
		line.primaryLine = row (subs, 0);
		MenuElement[] menu = ((IActivityProvider) subs.mgr.connector).getEntries (line).getElements ();
		((Activity) menu[1]).run ();
		assertEquals (2, subs.mgr.getAllOrCurrentRootLines ().size ());
		assertTrue (UndoService.getDefault ().undo ());
		assertEquals ("Project tasks", row (subs, 0).getCell (subs.mgr.columns.get (0)).getText ());

		HostFixture.views ().commit ();
		TableDescription desc = HostFixture.views ().getAllTableDescriptions ().get ("1");
		// Subviews hang on the first column description of the view.
		SubTableDescription sub = desc.columns.get (0).subviews.get (0);
		assertEquals ("Project tasks", sub.name);
		assertEquals ("name", sub.basedOn);
		assertEquals ("tasks", sub.rootLine.path);
		assertEquals ("title", sub.columns.get (0).columns.get (0).path);
	}

	private static TreeTable openSubviewPopup (ModelTreeTableView view)
	{
		// Child 0 is the columns area of the view's first line type; its image opens the subviews
		// popup.
		ColumnsPerTypeArea projects = (ColumnsPerTypeArea) find (view, ColumnsConfigArea.class).children.get (0);
		find (projects, ImageFigure.class).mouseListeners.get (0).mouseReleased (new MouseEvent ());
		return find (ExpandingPopupFigure.shown, TreeTable.class);
	}

	private static ModelTreeTableSubView subviewWindow ()
	{
		// reduce keeps the last match, so the latest subview window wins. get throws when no
		// subview window is open.
		return (ModelTreeTableSubView) WindowsManager.getDefault ().getWindowsInSequence ().stream ()
				.filter (ModelTreeTableSubView.class::isInstance).reduce ((first, last) -> last).get ();
	}
}
