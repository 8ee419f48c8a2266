package de.evbenia.tableview.ui.config.view;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.*;

import de.evbenia.core.activities.*;
import de.evbenia.core.commands.*;
import de.evbenia.core.constants.*;
import de.evbenia.core.ui.colors.view.*;
import de.evbenia.core.ui.figures.*;
import de.evbenia.core.ui.figures.popups.*;
import de.evbenia.core.ui.menu.view.*;
import de.evbenia.core.ui.system.events.*;
import de.evbenia.core.ui.tabbedviews.process.*;
import de.evbenia.core.ui.treetable.control.*;
import de.evbenia.core.ui.treetable.view.*;
import de.evbenia.core.ui.treetable.view.templates.*;
import de.evbenia.core.ui.workbench.control.*;
import de.evbenia.model.metamodel.process.*;
import de.evbenia.tableview.*;
import de.evbenia.tableview.entities.*;
import de.evbenia.tableview.ui.handlers.*;
import de.evbenia.tableview.ui.view.view.*;

/** The lines of the open view are configured in its config area, with undo and redo. */
public class ConfigureLinesJobTest
{
	@Test
	public void lineRulesColourAndEditability () throws Exception
	{
		HostFixture.start ();
		ModelTreeTableView view = openConfig ("1");
		TreeTable lines = find (find (view, LinesSectionArea.class), TreeTable.class);

		// Without the filter the done task shows up under its project.
		edit (lines, 1, "Project.tasks");
		assertScreen (view, "  Alpha | 12,000.50 | 01/12/2026 | \n    Write the specification | 12 |");
		edit (lines, 2, "Task.assignee");
		assertScreen (view, "    Build the prototype | 40 | 02/27/2026 | \n       |  |  | \n");
		deleteLine (lines, 2);
		assertScreen (view, "    Build the prototype | 40 | 02/27/2026 | \n    Review the prototype");

		// colour of the root line
		colour (view, lines, 0, new RGB (200, 220, 240));
		// The root line's colour appears as the background of its cells; child rows stay
		// uncoloured.
		assertEquals (new RGB (200, 220, 240), row (view.area.table, 0).getCell (view.area.table.mgr.columns.get (1)).bgColor);
		assertNull (row (view.area.table, 1).getCell (view.area.table.mgr.columns.get (1)).bgColor);
		// colouring a line in another view's configuration leaves this one's as it is
		ModelTreeTableView other = openConfig ("2");
		colour (other, find (find (other, LinesSectionArea.class), TreeTable.class), 0, new RGB (0, 0, 0));
		assertEquals (new RGB (200, 220, 240), row (view.area.table, 0).getCell (view.area.table.mgr.columns.get (1)).bgColor);

		// editability: the child line has no related types and switches; the root line opens the level popup
		clickEditIcon (lines, 1);
		clickEditIcon (lines, 0);
		Checkbox whole = find (ExpandingPopupFigure.shown, Checkbox.class);
		whole.click ();
		assertTrue (whole.isChecked ());
		TreeTable levels = find (ExpandingPopupFigure.shown, TreeTable.class);
		// Row 0 is the Task type; its level list's entry 2 is stored as "<type id>,2", e.g. "7,2"
		// for id 7.
		PopupListEditorTemplate list = (PopupListEditorTemplate) levels.startEditing (row (levels, 0).getCell (levels.mgr.columns.get (1)));
		list.select (2);

		HostFixture.views ().commit ();
		TableDescription desc = HostFixture.views ().getAllTableDescriptions ().get ("1");
		LineDescription child = desc.childLines.get (0);
		assertEquals ("Project.tasks", child.path);
		assertEquals (1, desc.childLines.size ());
		assertTrue (Arrays.equals (new int[] {200, 220, 240}, desc.rootLine.lineColor));
		assertTrue (child.isEditEnabled && desc.rootLine.isEditEnabled);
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
		// No description is given: the handler acts on the active view, which is why the view is
		// read just before.
		ActivityContext open = new ActivityContext (null);
		open.toggle = show;
		CommandDistributor.handleCommand (OpenViewConfigHandler.COMMAND, open);
		return view;
	}

	/** The screen with the view's table as the active one. */
	static String screen (ModelTreeTableView view)
	{
		// The fixture renders the active table, so with several views open the wrong one would be
		// read without this.
		view.area.table.setActiveTable ();
		return HostFixture.screen ();
	}

	static void assertScreen (ModelTreeTableView view, String part)
	{
		assertTrue (screen (view), screen (view).contains (part));
	}

	/** The line's context menu: delete. */
	static void deleteLine (TreeTable lines, int index)
	{
		LineActivityContext ctx = new LineActivityContext (row (lines, index).data, lines.mgr);
		// The primary line has to be set for the menu to act on it; entry 0 is delete.
		ctx.primaryLine = row (lines, index);
		((Activity) ((IActivityProvider) lines.mgr.connector).getEntries (ctx).getElements ()[0]).run ();
	}

	/** The line colour icon with the line selected, the colour chosen in the colour dialog. */
	static void colour (ModelTreeTableView view, TreeTable lines, int index, RGB rgb)
	{
		// Config area child 7 is the colour icon and needs a selected line.
		lines.selectionManager.setFocus (row (lines, index), false);
		((Icon) find (view, ModelTreeTableConfigurationArea.class).children.get (7)).click ();
		ColorDialog dialog = (ColorDialog) WindowsManager.getDefault ().getWindow (ColorDialog.KEY);
		dialog.color = rgb;
		// Closing the dialog applies the colour set on it.
		dialog.close ();
	}

	/** A mouse click on the edit icon of the line's rule cell. */
	static void clickEditIcon (TreeTable lines, int index)
	{
		TreeCell cell = row (lines, index).getCell (lines.mgr.columns.get (0));
		LineRuleCellTemplate template = (LineRuleCellTemplate) lines.templateFactory.getTemplate (cell);
		// Giving the template a cell and bounds builds the figure whose listeners are called next.
		template.setCell (cell, new de.evbenia.core.graphics.Rectangle (0, 0, 300, 20));
		for (MouseListener listener : find (template, SwitchableImageFigure.class).mouseListeners)
		{
			// Both press and release go to every listener, as in a full click.
			listener.mousePressed (new MouseEvent ());
			listener.mouseReleased (new MouseEvent ());
		}
	}

	static TreeLine row (TreeTable table, int index)
	{
		List<TreeLine> all = new ArrayList<> ();
		// The index counts every line reached in this walk, root and child lines alike; a missing
		// index throws.
		for (TreeLine line = table.mgr.getFirstLineFromAll (); line != null; line = line.getSuccessor (2))
			all.add (line);
		return all.get (index);
	}

	static void edit (TreeTable table, int index, String text)
	{
		edit (table, index, 0, text);
	}

	/** Types the text into the cell of the line and column. */
	static void edit (TreeTable table, int index, int column, String text)
	{
		table.startEditing (row (table, index).getCell (table.mgr.columns.get (column)));
		// The text is applied as if typed and confirmed in the cell editor.
		table.mgr.refreshHandler.applyEditorValue (text);
	}

	/** The table of the rotated column dialog, opened by its icon in the view's config area. */
	static TreeTable rotatedDialog (ModelTreeTableView view)
	{
		((Icon) find (view, ModelTreeTableConfigurationArea.class).children.get (8)).click ();
		// The dialog window is keyed by the view's controller, so each open view has its own.
		return find (WindowsManager.getDefault ().getWindow (ColumnRuleDialog.getKeyFor (view.area.connector.controller)), TreeTable.class);
	}

	@SuppressWarnings ("unchecked")
	static <T extends Figure> T find (Figure figure, Class<T> type)
	{
		// Depth-first from the given figure, returning the first match or null; callers use the
		// result without a check.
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
