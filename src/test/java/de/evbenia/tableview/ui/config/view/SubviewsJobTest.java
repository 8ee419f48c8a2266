package de.evbenia.tableview.ui.config.view;

import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.edit;
import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.find;
import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.openConfig;
import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.row;
import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.toggleConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.labeled.LabeledAnyFigure;
import de.evbenia.core.ui.figures.popups.ExpandingPopupFigure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.managed.ManagedTextFigure;
import de.evbenia.core.ui.treetable.control.CellActivityContext;
import de.evbenia.core.ui.treetable.control.LineActivityContext;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.undo.UndoService;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.SubTableDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.ui.view.view.ModelTreeTableSubView;
import de.evbenia.tableview.ui.view.view.ModelTreeTableView;
import de.evbenia.tableview.ui.view.view.TableViewTable;

/** Job 13: a subview of a line type, created and configured from the config area, opened on an element of the view. */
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
		find (window, ManagedTextFigure.class).manager.applyText ("name");
		edit (find (find (window, LinesSectionArea.class), TreeTable.class), 0, "tasks");
		TableViewTable subTable = find (window, TableViewTable.class);
		ColumnsPerTypeArea tasks = (ColumnsPerTypeArea) find (window, ColumnsConfigArea.class).children.get (0);
		tasks.cells.get (subTable.mgr.columns.get (0)).mouseListeners.get (0).mouseReleased (new MouseEvent ());
		ColumnCellEditPopupFigure editor = (ColumnCellEditPopupFigure) ExpandingPopupFigure.shown;
		find (editor, ManagedTextFigure.class).manager.setText ("title");
		editor.close ();
		window.close ();
		edit (subs, 0, "Project tasks");

		// the table's context menu on Alpha opens the subview on Alpha
		toggleConfig ("1", false);
		view.area.table.selectionManager.setFocus (row (view.area.table, 0).getCell (view.area.table.mgr.columns.get (0)));
		CellActivityContext ctx = CellActivityContext.create (view.area.table.selectionManager, view.area.table.mgr);
		for (MenuElement entry : view.area.table.menuProvider.getEntries (ctx).getElements ())
			if (entry.toString ().equals ("Project tasks"))
				((Activity) entry).run ();
		window = subviewWindow ();
		assertEquals ("Alpha", ((Label) find (window, LabeledAnyFigure.class).fig).getText ());
		find (window, TableViewTable.class).setActiveTable ();
		String screen = HostFixture.screen ();
		assertTrue (screen, screen.endsWith ("  title\n  Write the specification\n  Build the prototype\n  Review the prototype\n"));
		window.close ();

		// delete it from the popup's menu, undo brings it back
		subs = openSubviewPopup (openConfig ("1"));
		LineActivityContext line = new LineActivityContext (row (subs, 0).data, subs.mgr);
		line.primaryLine = row (subs, 0);
		MenuElement[] menu = ((IActivityProvider) subs.mgr.connector).getEntries (line).getElements ();
		((Activity) menu[1]).run ();
		assertEquals (1, subs.mgr.getAllOrCurrentRootLines ().size ());
		assertTrue (UndoService.getDefault ().undo ());
		assertEquals ("Project tasks", row (subs, 0).getCell (subs.mgr.columns.get (0)).getText ());

		HostFixture.views ().commit ();
		TableDescription desc = HostFixture.views ().getAllTableDescriptions ().get ("1");
		SubTableDescription sub = desc.columns.get (0).subviews.get (0);
		assertEquals ("Project tasks", sub.name);
		assertEquals ("name", sub.basedOn);
		assertEquals ("tasks", sub.rootLine.path);
		assertEquals ("title", sub.columns.get (0).columns.get (0).path);
	}

	private static TreeTable openSubviewPopup (ModelTreeTableView view)
	{
		ColumnsPerTypeArea projects = (ColumnsPerTypeArea) find (view, ColumnsConfigArea.class).children.get (0);
		find (projects, ImageFigure.class).mouseListeners.get (0).mouseReleased (new MouseEvent ());
		return find (ExpandingPopupFigure.shown, TreeTable.class);
	}

	private static ModelTreeTableSubView subviewWindow ()
	{
		return (ModelTreeTableSubView) WindowsManager.getDefault ().getWindowsInSequence ().stream ()
				.filter (ModelTreeTableSubView.class::isInstance).findFirst ().get ();
	}
}
