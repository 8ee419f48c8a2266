/*
 * Edits the description, responsible person and variables of view 1 through popups opened by icons
 * in its config area. It checks undo and redo of one edit, filtering of the table by a variable
 * used in a line rule, and the committed table description.
 */
package de.evbenia.tableview.ui.config.view;

import static de.evbenia.tableview.ui.config.view.ConfigureLinesJobTest.*;
import static org.junit.Assert.*;

import org.junit.*;

import de.evbenia.core.ui.figures.popups.*;
import de.evbenia.core.ui.menu.view.*;
import de.evbenia.core.ui.treetable.view.*;
import de.evbenia.core.undo.*;
import de.evbenia.model.evaluation.entities.variables.*;
import de.evbenia.model.ui.metamodel.view.*;
import de.evbenia.tableview.*;
import de.evbenia.tableview.entities.*;
import de.evbenia.tableview.ui.view.view.*;

/** The description, the responsible person and the variables of a view, from its config area's popups. */
public class DescribeViewJobTest
{
	@Test
	public void descriptionResponsibleAndVariables () throws Exception
	{
		HostFixture.start ();
		ModelTreeTableView view = openConfig ("1");
		// Children 4 and 5 of the configuration area are clicked as the description and variables
		// icons; each click shows its popup in ExpandingPopupFigure.shown.
		ModelTreeTableConfigurationArea config = find (view, ModelTreeTableConfigurationArea.class);
		((Icon) config.children.get (4)).click ();
		DescriptionPopupFigure popup = (DescriptionPopupFigure) ExpandingPopupFigure.shown;
		assertEquals ("Each project with its tasks that are not done yet.", popup.description);
		popup.editDescription ("Open tasks, the long ones only.");
		popup.editResponsible ("Ann Smith");
		// One undo takes back only the responsible person, leaving it null; redo sets it again.
		assertTrue (UndoService.getDefault ().undo ());
		assertNull (popup.responsible);
		assertTrue (UndoService.getDefault ().redo ());
		assertEquals ("Ann Smith", popup.responsible);
		popup.close ();

		// a variable in the variables popup, used by the child line's rule
		((Icon) config.children.get (5)).click ();
		TreeTable variables = find (ExpandingPopupFigure.shown, TreeTable.class);
		// Column 0 of the variables line takes the name and column 1 the value.
		edit (variables, 0, "minHours");
		variables.startEditing (row (variables, 0).getCell (variables.mgr.columns.get (1)));
		variables.mgr.refreshHandler.applyEditorValue ("10");
		TreeTable lines = find (find (view, LinesSectionArea.class), TreeTable.class);
		// With minHours at 10, Build the prototype (40) and Train the users (16) pass hours >
		// minHours, and Review the prototype does not show.
		edit (lines, 1, "Project.tasks[(done) = false & hours > minHours]");
		assertScreen (view, "  Alpha | 12,000.50 | 01/12/2026 | \n    Build the prototype | 40 |");
		assertFalse (screen (view).contains ("Review the prototype"));
		assertScreen (view, "    Train the users | 16 |");
		// the variable changed in the variables popup: the table follows its new value
		variables.startEditing (row (variables, 0).getCell (variables.mgr.columns.get (1)));
		// At 20, Train the users with 16 hours drops out while Build the prototype with 40 stays.
		variables.mgr.refreshHandler.applyEditorValue ("20");
		assertFalse (screen (view).contains ("Train the users"));
		assertScreen (view, "    Build the prototype | 40 |");

		HostFixture.views ().commit ();
		TableDescription desc = HostFixture.views ().getAllTableDescriptions ().get ("1");
		assertEquals ("Open tasks, the long ones only.", desc.description);
		assertEquals ("Ann Smith", desc.responsibility);
		VariableDefinition var = desc.variables.get (0);
		assertEquals ("minHours", var.name);
		// The variable's value is kept as text in its path field.
		assertEquals ("20", var.path);
	}
}
