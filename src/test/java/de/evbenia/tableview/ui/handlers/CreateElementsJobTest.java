/*
 * Runs the element creation handlers on the focused line of an editable view and checks the result
 * twice, as model relations counted through the kernel and as lines shown on the screen. The
 * multiple elements dialog is driven through its type check boxes and the count field, and the
 * duplicate commands act on the line whose cell focus sets. focus waits before each focus change,
 * because the handlers check the focus again after a delay.
 */
package de.evbenia.tableview.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.ui.figures.Checkbox;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.TextFigure;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.ui.view.view.CreateMultipleElementsDialog;

/** Create several elements in the dialog, duplicate an element and a branch, each on the focused line. */
public class CreateElementsJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		// The editable fixture is needed, because these commands change the model.
		HostFixture.start ("editable");
	}

	/** Focuses the line's first cell, as a click would; the handlers check the focus again 500 ms after enabling. */
	private static TreeLine focus (String firstCellText) throws InterruptedException
	{
		// 600 ms is longer than the handlers' 500 ms check, so a focus from an earlier step is not
		// picked up.
		Thread.sleep (600);
		TreeLine line = HostFixture.line (firstCellText);
		((TreeTable) TreeTable.activeTable).selectionManager.setFocus (line.getCell (HostFixture.activeTable ().columns.get (0)));
		return line;
	}

	private static int tasks (String project)
	{
		TypedElement te = HostFixture.element ("Project", project);
		// Counts the elements related to the project through its tasks property, whether or not
		// the view shows them.
		return te.getRelated (te.getType ().getPropDef ("tasks")).size ();
	}

	@Test
	public void createMultipleElementsDialogCreatesTheCheckedTypeBelowTheFocus () throws Exception
	{
		HostFixture.open ("1");
		TreeLine alpha = focus ("Alpha");
		CommandDistributor.handleCommand (CreateMultipleElementsHandler.COMMAND);
		CreateMultipleElementsDialog dialog = (CreateMultipleElementsDialog) WindowsManager.getDefault ().getWindow (CreateMultipleElementsDialog.KEY);
		assertTrue (dialog.isVisible ());
		Figure typeBar = dialog.figureBar.children.get (0);
		// The first bar in the dialog offers two types as check boxes; Task is clicked only if it
		// is not checked yet, since a click would uncheck it.
		assertEquals (2, typeBar.children.size ());
		for (Figure checkbox : typeBar.children)
			if (((Checkbox) checkbox).msg.getKey ().equals ("Task") && !((Checkbox) checkbox).isChecked ())
				((Checkbox) checkbox).click ();
		// The third child of the figure bar is the field for the number of elements.
		TextFigure count = (TextFigure) dialog.figureBar.children.get (2);
		count.setText ("2");
		KeyEvent enter = new KeyEvent ();
		enter.code = 10;
		// The key event named enter in the count field confirms the dialog, which then closes.
		count.keyPressed (enter);

		assertTrue (!dialog.isVisible ());
		// The project's task relations and the children of its line are counted separately, and
		// the two numbers differ.
		assertEquals (5, tasks ("Alpha"));
		assertEquals (4, alpha.getChildren ().size ());
		String screen = HostFixture.screen ();
		// The two new tasks follow Alpha's other task lines as lines with empty cells.
		assertTrue (screen, screen.contains ("  Alpha | 12,000.50 | 01/12/2026\n    Build the prototype | 40 | 02/27/2026\n    Review the prototype | 4 | 03/06/2026\n     |  | \n     |  | \n  Beta"));
	}

	@Test
	public void duplicateElementAndBranch () throws Exception
	{
		HostFixture.open ("1");
		TreeLine original = focus ("Train the users");
		CommandDistributor.handleCommand (DuplicateElementHandler.COMMAND);
		// Duplicating a task adds it to the same project and shows it next to the original under
		// the same parent.
		assertEquals (3, tasks ("Beta"));
		assertEquals (2, original.getParent ().getChildren ().size ());

		focus ("Beta");
		CommandDistributor.handleCommand (DuplicateBranchHandler.COMMAND);
		String beta = "  Beta | 8,000.00 | 03/02/2026\n    Train the users | 16 | 04/17/2026\n    Train the users | 16 | 04/17/2026\n";
		String screen = HostFixture.screen ();
		// Duplicating a branch copies Beta together with its shown task lines, and the copy
		// appears after Gamma.
		assertTrue (screen, screen.contains (beta + "  Gamma | 500.00 | 05/04/2026\n" + beta));
		assertEquals (2, count ("Project", "Beta"));
		// The two task names are counted together over all Task elements.
		assertEquals (5, count ("Task", "Train the users") + count ("Task", "Plan the release"));
	}

	/**
	 * Counts the elements of the type whose string value equals the label; the label must first
	 * resolve to one element, which supplies the type.
	 */
	private static int count (String type, String label)
	{
		TypedElement te = HostFixture.element (type, label);
		int count = 0;
		for (TypedElement other : ((ModelKernelManager) HostFixture.env.getComponent ("KernelManager")).getTypeManager (te.getType ()).getElements ())
			if (other.getStringValue ().equals (label))
				count++;
		return count;
	}
}
