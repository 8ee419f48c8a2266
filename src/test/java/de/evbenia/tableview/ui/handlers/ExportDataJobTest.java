/*
 * Checks that the export command copies the active table to the clipboard as tab-separated lines
 * ending in CRLF. The options come from a dialog whose check boxes switch off cascaded
 * indentation, headlines and collapsed lines, and Cancel leaves the clipboard empty. Since the
 * handler blocks while its dialog is open, export runs the command in a second thread and uses the
 * test thread to open and press the dialog.
 */
package de.evbenia.tableview.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Checkbox;
import de.evbenia.core.ui.system.Clipboard;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.ui.view.view.ExportDataDialog;

/** "export table data" puts the active table as tab-separated text on the clipboard, as the dialog asks. */
public class ExportDataJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
	}

	/**
	 * Runs the command in a thread of its own, as the handler waits for its dialog; once it waits, opens the dialog in
	 * the host's thread, clicks the check boxes whose indices are given (cascaded, headlines, collapsed lines) and the
	 * button (0 OK, 1 cancel).
	 */
	private static String export (int button, int... clicks) throws Exception
	{
		// The clipboard is emptied first, so a cancelled export reads back null rather than the
		// previous export.
		Clipboard.getDefault ().toClipboard (null);
		Thread command = new Thread (() -> CommandDistributor.handleCommand (ExportDataHandler.COMMAND));
		command.start ();
		// The test waits up to 500 times 10 ms, about 5 seconds, for the command thread to block,
		// and stops early if the thread ends.
		for (int i = 0; i < 500 && command.getState () != Thread.State.WAITING && command.isAlive (); i++)
			Thread.sleep (10);
		// The dialog that the blocked command handed over is opened here, in the test's thread.
		WindowsManager.getDefault ().openHandedOver ();
		ExportDataDialog dialog = null;
		// The last export dialog in the window sequence is used.
		for (WorkbenchWindow window : WindowsManager.getDefault ().getWindowsInSequence ())
			dialog = window instanceof ExportDataDialog ? (ExportDataDialog) window : dialog;
		for (int index : clicks)
			((Checkbox) dialog.figureBar.children.get (index)).click ();
		((Button) dialog.buttonBar.children.get (button)).press ();
		command.join (5000);
		assertFalse (command.isAlive ());
		return Clipboard.getDefault ().fromClipboard ();
	}

	@Test
	public void tableGoesToTheClipboardAsTheDialogAsks () throws Exception
	{
		HostFixture.open ("1");
		// By default the headlines are kept, child lines are indented by one tab, and Beta's
		// collapsed child is included.
		assertEquals ("Name\t\tBudget / hours\tStart / due\r\n"
				+ "Alpha\t\t12,000.50\t01/12/2026\r\n"
				+ "\tBuild the prototype\t40\t02/27/2026\r\n"
				+ "\tReview the prototype\t4\t03/06/2026\r\n"
				+ "Beta\t\t8,000.00\t03/02/2026\r\n"
				+ "\tTrain the users\t16\t04/17/2026\r\n"
				+ "Gamma\t\t500.00\t05/04/2026\r\n", export (0));

		((TreeTable) TreeTable.activeTable).getManager ().setExpanded (HostFixture.line ("Beta"), true);
		// With all three boxes unchecked there is no headline and no indent, Alpha's collapsed
		// children are left out, and the expanded Beta's child stays.
		assertEquals ("Alpha\t12,000.50\t01/12/2026\r\n"
				+ "Beta\t8,000.00\t03/02/2026\r\n"
				+ "Train the users\t16\t04/17/2026\r\n"
				+ "Gamma\t500.00\t05/04/2026\r\n", export (0, 0, 1, 2));

		// Cancel writes nothing.
		assertNull (export (1));

		TreeTable table = (TreeTable) TreeTable.activeTable;
		FreeTextEditorTemplate editor = (FreeTextEditorTemplate) table.startEditing (HostFixture.line ("Gamma").getCell (table.getManager ().columns.get (0)));
		editor.text.setText ("Gamma \"G\"\tthree");
		editor.text.applyEdit ();
		// A value holding a quote or a tab is wrapped in quotes, and each inner quote is doubled.
		assertTrue (export (0).endsWith ("\r\n\"Gamma \"\"G\"\"\tthree\"\t500.00\t05/04/2026\r\n"));
	}
}
