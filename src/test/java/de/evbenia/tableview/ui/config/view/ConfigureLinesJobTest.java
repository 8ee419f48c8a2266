package de.evbenia.tableview.ui.config.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.ui.colors.view.ColorDialog;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.SwitchableImageFigure;
import de.evbenia.core.ui.figures.popups.ExpandingPopupFigure;
import de.evbenia.core.ui.menu.view.Icon;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.treetable.control.LineActivityContext;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.PopupListEditorTemplate;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.undo.UndoService;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.LineDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;
import de.evbenia.tableview.ui.handlers.OpenViewConfigHandler;
import de.evbenia.tableview.ui.view.view.ModelTreeTableView;

/** Job 10: the lines of the open view are configured in its config area, with undo and redo. */
public class ConfigureLinesJobTest
{
	@Test
	public void lineRulesColourAndEditability () throws Exception
	{
		HostFixture.start ();
		ModelTreeTableView view = openConfig ("1");
		TreeTable lines = find (find (view, LinesSectionArea.class), TreeTable.class);

		edit (lines, 1, "Project.tasks");
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("  Alpha | 12,000.50 | 01/12/2026 | \n    Write the specification | 12 |"));
		edit (lines, 2, "Task.assignee");
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("    Build the prototype | 40 | 02/27/2026 | \n       |  |  | \n"));
		LineActivityContext ctx = new LineActivityContext (row (lines, 1).data, lines.mgr);
		ctx.primaryLine = row (lines, 1);
		((Activity) view.area.connector.controller.lineConnector.getEntries (ctx).getElements ()[0]).run ();
		assertFalse (HostFixture.screen (), HostFixture.screen ().contains ("prototype"));

		assertTrue (UndoService.getDefault ().undo ());
		assertTrue (HostFixture.screen ().contains ("    Build the prototype | 40 | 02/27/2026 | \n       |  |  | \n"));
		assertTrue (UndoService.getDefault ().undo ());
		assertTrue (HostFixture.screen ().contains ("    Build the prototype | 40 | 02/27/2026 | \n    Review the prototype"));
		assertTrue (HostFixture.screen ().contains ("Write the specification"));
		assertTrue (UndoService.getDefault ().undo ());
		assertFalse (HostFixture.screen ().contains ("Write the specification"));
		assertTrue (UndoService.getDefault ().redo ());
		assertTrue (HostFixture.screen ().contains ("    Write the specification | 12 |"));

		// colour of the root line: the line colour icon with the line selected, a colour chosen in the dialog
		lines.selectionManager.setFocus (row (lines, 0), false);
		((Icon) find (view, ModelTreeTableConfigurationArea.class).children.get (7)).click ();
		ColorDialog dialog = (ColorDialog) WindowsManager.getDefault ().getWindow (ColorDialog.KEY);
		dialog.color = new RGB (200, 220, 240);
		dialog.close ();
		assertEquals (new RGB (200, 220, 240), row (view.area.table, 0).getCell (view.area.table.mgr.columns.get (1)).bgColor);
		assertNull (row (view.area.table, 1).getCell (view.area.table.mgr.columns.get (1)).bgColor);

		// editability: the child line has no related types and switches; the root line opens the level popup
		clickEditIcon (lines, 1);
		clickEditIcon (lines, 0);
		TreeTable levels = find (ExpandingPopupFigure.shown, TreeTable.class);
		PopupListEditorTemplate list = (PopupListEditorTemplate) levels.startEditing (row (levels, 0).getCell (levels.mgr.columns.get (1)));
		list.select (2);

		HostFixture.views ().commit ();
		TableDescription desc = HostFixture.views ().getAllTableDescriptions ().get ("1");
		LineDescription child = (LineDescription) desc.childLines.get (0);
		assertEquals ("Project.tasks", child.path);
		assertEquals (1, desc.childLines.size ());
		assertTrue (Arrays.equals (new int[] {200, 220, 240}, desc.rootLine.lineColor));
		assertTrue (child.isEditEnabled);
		int task = ((MetaModelManager) HostFixture.env.getComponent ("MetaModelManager")).getUserType ("Task").id;
		assertEquals (task + ",2", desc.rootLine.relEdit);
	}

	/** Opens (or activates) the view with the id and shows its config area. */
	static ModelTreeTableView openConfig (String id)
	{
		return toggleConfig (id, true);
	}

	/** Opens (or activates) the view with the id and shows or hides its config area. */
	static ModelTreeTableView toggleConfig (String id, boolean show)
	{
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (HostFixture.views ().getAllTableDescriptions ().get (id)));
		ModelTreeTableView view = (ModelTreeTableView) ViewWindowsManager.getDefault ().getActiveView ();
		ActivityContext open = new ActivityContext (null);
		open.toggle = show;
		CommandDistributor.handleCommand (OpenViewConfigHandler.COMMAND, open);
		return view;
	}

	/** A mouse click on the edit icon of the line's rule cell. */
	private static void clickEditIcon (TreeTable lines, int index)
	{
		TreeCell cell = row (lines, index).getCell (lines.mgr.columns.get (0));
		LineRuleCellTemplate template = (LineRuleCellTemplate) lines.templateFactory.getTemplate (cell);
		template.setCell (cell, new de.evbenia.core.graphics.Rectangle (0, 0, 300, 20));
		for (MouseListener listener : find (template, SwitchableImageFigure.class).mouseListeners)
		{
			listener.mousePressed (new MouseEvent ());
			listener.mouseReleased (new MouseEvent ());
		}
	}

	static TreeLine row (TreeTable table, int index)
	{
		List<TreeLine> all = new ArrayList<> ();
		for (TreeLine line = table.mgr.getFirstLineFromAll (); line != null; line = line.getSuccessor (2))
			all.add (line);
		return all.get (index);
	}

	static void edit (TreeTable table, int index, String text)
	{
		table.startEditing (row (table, index).getCell (table.mgr.columns.get (0)));
		table.mgr.refreshHandler.applyEditorValue (text);
	}

	@SuppressWarnings ("unchecked")
	static <T extends Figure> T find (Figure figure, Class<T> type)
	{
		if (type.isInstance (figure))
			return (T) figure;
		for (Figure child : figure.children)
		{
			T found = find (child, type);
			if (found != null)
				return found;
		}
		return null;
	}
}
