package de.evbenia.tableview.ui.filter.view;

import static org.junit.Assert.assertEquals;
import static de.evbenia.tableview.ui.filter.view.FilterDialogJobTest.child;
import static de.evbenia.tableview.ui.filter.view.FilterDialogJobTest.openDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.HyperlinkFigure;
import de.evbenia.core.ui.figures.SelectionListFigure;
import de.evbenia.core.ui.text.managed.ManagedTextFigure;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.tableview.HostFixture;

/** The cascade modes of the filter dialog on a view whose child line rule leads from Task to Task again. */
public class FilterCascadeJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		// The "recursive" fixture's child line rule leads from Task to Task.
		HostFixture.start ("recursive");
	}

	@Test
	public void cascadeKeepsIntermediatesOrFiltersEveryLevel ()
	{
		TableManager mgr = HostFixture.activeTable ();
		// Expanding a line makes its children its successors, so this one pass opens every level.
		for (TreeLine line = mgr.getFirstLine (); line != null; line = line.getSuccessor ())
			mgr.setExpanded (line, true);
		String head = "View Task tree\n  Title | Hours\n";
		assertEquals (head + "  Release | 2\n    Design | 8\n      Sketch | 3\n    Test | 1\n  Support | 4\n    Hotline | 12\n", view ());

		// "hours > 5": the failing tasks stay where subtasks of theirs pass
		FilterEditConditionArea area = child (openDialog ().figureBar, FilterEditConditionArea.class, 0);
		child (area, HyperlinkFigure.class, 0).mouseListeners.get (0).mouseReleased (null);
		child (area, ManagedTextFigure.class, 0).manager.applyText ("hours > 5");
		cascade (0);
		// Release (2) stays for Design (8), and Support (4) stays for Hotline (12). Sketch (3) and
		// Test (1) go because no subtask of theirs passes.
		assertEquals (head + "  Release | 2\n    Design | 8\n  Support | 4\n    Hotline | 12\n", view ());

		// the other mode, Full, filters every level: the failing tasks hide their subtasks
		cascade (1);
		// Release and Support fail at the top level, which leaves only the header.
		assertEquals (head, view ());
	}

	/** Chooses the mode in a newly opened dialog, shown as chosen, and applies it. */
	private static void cascade (int index)
	{
		FilterEditDialog dialog = openDialog ();
		SelectionListFigure modes = child (child (dialog.figureBar, FilterEditConditionArea.class, 0), SelectionListFigure.class, 0);
		modes.select (index);
		child (dialog.buttonBar, Button.class, 0).press ();
		// A dialog opened afterwards shows the applied mode as chosen.
		assertEquals (index, child (child (openDialog ().figureBar, FilterEditConditionArea.class, 0), SelectionListFigure.class, 0).getIndex ());
	}

	private static String view ()
	{
		String screen = HostFixture.screen ();
		// Text before the view's title is cut off. Without "View " on screen, indexOf gives -1 and
		// substring throws.
		return screen.substring (screen.indexOf ("View "));
	}
}
