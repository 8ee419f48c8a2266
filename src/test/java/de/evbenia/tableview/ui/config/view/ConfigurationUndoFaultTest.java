package de.evbenia.tableview.ui.config.view;

import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.*;
import static org.junit.Assert.*;

import java.util.*;
import java.util.function.*;

import org.junit.*;

import de.evbenia.core.actions.*;
import de.evbenia.core.activities.*;
import de.evbenia.core.constants.*;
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
import de.evbenia.model.ui.metamodel.view.*;
import de.evbenia.tableview.*;
import de.evbenia.tableview.ui.config.control.*;
import de.evbenia.tableview.ui.config.facades.*;
import de.evbenia.tableview.ui.view.view.*;

/** Undo restores and redo repeats each kind of configuration step, also where a step changes other lines or columns. */
public class ConfigurationUndoFaultTest
{
	/**
	 * Kept as fields so that the helpers can reach the open view and both of its tables.
	 */
	private ModelTreeTableView view;
	private TableDescriptionController controller;
	private TreeTable lines;
	private TreeTable rules;

	@Test
	public void undoAndRedoOfEachStep () throws Exception
	{
		HostFixture.start ();
		// A click action registered under this name becomes entry 1 of the cell editor's action
		// list, selected below.
		OnCellClickAction mail = new OnCellClickAction ();
		mail.name = "send mail";
		ActionManager.getDefault ().addAction (mail, null);
		view = openConfig ("3");
		controller = view.area.connector.controller;
		lines = find (find (view, LinesSectionArea.class), TreeTable.class);
		rules = rotatedDialog (view);

		// lines: a second Task line; colouring one uncoloured Task line colours the other; a third line coloured
		// while the two others have different colours colours them too, and undo gives them their own back;
		// two lines moved in one drop are one step
		step (() -> edit (lines, 2, "Person.tasks[hours <= 5]"));
		step (() -> ConfigureLinesJobTest.colour (view, lines, 1, new RGB (255, 0, 0)));
		step (() -> ConfigureLinesJobTest.colour (view, lines, 2, new RGB (0, 0, 255)));
		step (() -> edit (lines, 3, "Project.tasks"));
		step (() -> ConfigureLinesJobTest.colour (view, lines, 3, new RGB (0, 255, 0)));
		step (() -> edit (lines, 2, "Person.tasks[hours < 5]"));
		// Both lines go in one drop and have to come back with a single undo.
		step (() -> dropLines (2, 3));
		step (() -> ConfigureLinesJobTest.deleteLine (lines, 3));
		// columns: a relation column of the Person lines, switched editable: the Person line's edit level of tasks follows
		step (() -> edit (rules, 2, 1, "tasks"));
		// Bottom bar child 1 switches the column's editability.
		step (() -> cellEditor (0, 2, editor -> editor.bottomBar.children.get (1).mouseListeners.get (0).mouseReleased (new MouseEvent ())));
		// a Task rule dragged in the rotated dialog onto another headline
		step (() -> dropCell (1, 0, 2));
		// the line editability, switched off by a rule with a syntax error; the cell editor's format, alignment and action
		step (() -> ConfigureLinesJobTest.clickEditIcon (lines, 2));
		step (() -> edit (lines, 1, "Person.tasks[hours <"));
		step (() -> cellEditor (1, 0, editor -> find (editor, NumberFormatFigure.class).editPattern ("#,##0.0")));
		// Alignment child 8 is the one chosen here; another child would have to give a different
		// state.
		step (() -> cellEditor (1, 0, editor -> ((AlignmentFigure) editor.bottomBar.children.get (0)).children.get (8).mouseListeners.get (0)
				.mousePressed (new MouseEvent ())));
		step (() -> cellEditor (1, 1, editor ->
		{
			find (editor, HyperlinkFigure.class).mouseListeners.get (0).mouseReleased (new MouseEvent ());
			find (editor, SelectionListFigure.class).select (1);
		}));
		// headlines: width, order and expand column in the table's headline area
		TreeColumn first = view.area.table.mgr.columns.get (0);
		// The width is set on the column first; the step is the listener call that carries it into
		// the configuration.
		first.setWidth (170);
		step (() -> view.area.table.headlineArea.editListeners.forEach (listener -> listener.columnWidthChanged (first)));
		// A copy with the first two columns swapped is handed over as the new order.
		List<TreeColumn> sequence = new ArrayList<> (view.area.table.mgr.columns);
		Collections.swap (sequence, 0, 1);
		step (() -> view.area.table.headlineArea.columnsMoved (sequence));
		step (() ->
		{
			VirtualColumnHeadline hl = ((TableViewCellTemplateFactory) view.area.table.templateFactory).getHeadline (view.area.table.mgr.columns.get (1));
			// The last entry of a headline's menu is "set expandable".
			MenuElement[] menu = hl.menuEntries.provider.getEntries (new ActivityContext (hl.tc)).getElements ();
			((Activity) menu[menu.length - 1]).run ();
		});
	}

	/** Opens the cell editor of the line type's column under the headline, lets the user act and closes it. */
	private void cellEditor (int container, int headline, Consumer<ColumnCellEditPopupFigure> action)
	{
		ColumnsPerTypeArea area = (ColumnsPerTypeArea) find (view, ColumnsConfigArea.class).children.get (container);
		area.cells.get (view.area.table.mgr.columns.get (headline)).mouseListeners.get (0).mouseReleased (new MouseEvent ());
		// The click on the cell opened the popup that shown now holds.
		ColumnCellEditPopupFigure editor = (ColumnCellEditPopupFigure) ExpandingPopupFigure.shown;
		action.accept (editor);
		// Closing the editor lets the next step's click open a fresh one.
		editor.close ();
	}

	/** Drags the rule cell of the column in the rotated dialog onto the cell of the target line. */
	private void dropCell (int line, int target, int column)
	{
		// The source context is created while the focus is on the source cell, before the focus
		// moves to the target.
		rules.selectionManager.setFocus (row (rules, line).getCell (rules.mgr.columns.get (column)));
		ActivityContext source = CellActivityContext.create (rules.selectionManager, rules.mgr);
		rules.selectionManager.setFocus (row (rules, target).getCell (rules.mgr.columns.get (column)));
		// Position 1 drops onto the target cell.
		rules.dropHandler.handleDropedElements (source, CellActivityContext.create (rules.selectionManager, rules.mgr), null, false, false, 1);
	}

	/** Drags the two lines and drops them before the first child line. */
	private void dropLines (int first, int second)
	{
		ActivityContext source = new ActivityContext (row (lines, first).data);
		source.add (row (lines, second).data);
		controller.lineConnector.handleDropedElements (source, new ActivityContext (row (lines, 1).data), null, false, false, 2);
	}

	/** The step changes the configuration; undo restores it, redo repeats it. */
	private void step (Runnable action)
	{
		String before = snapshot ();
		action.run ();
		String after = snapshot ();
		// A step that changes nothing would let the undo and redo checks pass trivially.
		assertNotEquals (before, after);
		assertTrue (UndoService.getDefault ().undo ());
		assertEquals (before, snapshot ());
		assertTrue (UndoService.getDefault ().redo ());
		assertEquals (after, snapshot ());
	}

	private String snapshot ()
	{
		StringBuilder text = new StringBuilder ();
		for (LineFacade line : controller.lineConnector.getElementsWithoutNew ())
		{
			// Sorted by type name, so the same levels always give the same text, whatever order
			// relEditability iterates in.
			Map<String, Integer> levels = new TreeMap<> ();
			for (Map.Entry<TypeDefinition, Integer> entry : line.relEditability.entrySet ())
				levels.put (entry.getKey ().getName (), entry.getValue ());
			text.append (line.getRuleManager ().getText () + " " + line.bgColor + " " + line.isEditEnabled + " " + levels + "\n");
		}
		for (HeadlineFacade hl : controller.headlines)
		{
			text.append (hl.getName () + " " + hl.width + " " + hl.fix + " " + hl.expand);
			for (ColumnsContainerFacade container : controller.containers)
			{
				ColumnFacade column = container.columns.get (hl);
				// A container has no column under every headline; those are left out.
				if (column != null)
					text.append (" | " + column.getRuleManager ().getText () + " " + column.getFormatForUndo () + " " + column.hAlignment
							+ column.vAlignment + " " + column.isEditEnabled + " " + column.action);
			}
			text.append ("\n");
		}
		// The rendered screen is part of the snapshot, so the view itself must follow each undo
		// and redo too.
		return text + screen (view);
	}
}
