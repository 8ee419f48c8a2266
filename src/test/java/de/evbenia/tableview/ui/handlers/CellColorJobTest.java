/*
 * Colours cells through the host's colour command and checks where they end up: on the focused
 * cell and in a colors file in the overlay folder that is named after the repository. The file is
 * read again when the view's table is rebuilt, it is deleted once no coloured cell is left, and an
 * entry whose element has since been erased does not stop the other entries from being restored.
 * reopen rebuilds the table and cell looks up a cell by the text of its line, expanding lines as
 * it goes, so cells fetched before a reopen belong to the old table.
 */
package de.evbenia.tableview.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.colors.control.SetColorHandler;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.persistence.policies.InstallDirStructurePolicy;
import de.evbenia.tableview.HostFixture;

/** Cells coloured by the host's colour command are kept in the overlay folder and restored. */
public class CellColorJobTest
{
	@Test
	public void colouredCellsAreKeptPerViewAndRestoredOnReopening () throws Exception
	{
		// The fixture is started inside the test itself, not in a BeforeClass method.
		HostFixture.start ();
		// The colours file lives in the folder named by the overlay system property and is named
		// after the repository with the suffix "_1.colors".
		File colors = new File (System.getProperty (InstallDirStructurePolicy.OVERLAY_PROPERTY), HostFixture.repository.getName () + "_1.colors");
		TreeCell train = cell ("Train the users", 1);
		TreeCell beta = cell ("Beta", 2);
		((TreeTable) TreeTable.activeTable).selectionManager.setFocus (train);
		// The colour command acts on the focused cell, with the RGB passed in the activity
		// context.
		CommandDistributor.handleCommand (SetColorHandler.COMMAND2, new ActivityContext (new RGB (255, 0, 0)));
		((TreeTable) TreeTable.activeTable).selectionManager.setFocus (beta);
		CommandDistributor.handleCommand (SetColorHandler.COMMAND2, new ActivityContext (new RGB (0, 0, 255)));
		assertEquals (new RGB (255, 0, 0), train.bgColor);
		assertTrue (colors.exists ());

		// a new table for the view reads the colours back, each on its element's cell only
		reopen ();
		train = cell ("Train the users", 1);
		assertEquals (new RGB (255, 0, 0), train.bgColor);
		// A restored colour marks the cell as individually coloured, not only as having a
		// background.
		assertTrue (train.isIndividual);
		assertEquals (new RGB (0, 0, 255), cell ("Beta", 2).bgColor);
		// The colour belongs to one element's cell in one column, so the same line in another
		// column stays uncoloured, and so does another line in the same column.
		assertNull (cell ("Train the users", 2).bgColor);
		assertNull (cell ("Alpha", 2).bgColor);
		// the colour dialog opened on a restored cell starts with its colour
		((TreeTable) TreeTable.activeTable).selectionManager.setFocus (train);
		// The notification sent before the colour dialog opens carries the focused cell's colour
		// as its data.
		assertEquals (new RGB (255, 0, 0), Notifier.notify (SetColorHandler.ABOUT_TO_OPEN_COLOR_DIALOG, null).data);

		// null resets; with no coloured cell left the file goes
		CommandDistributor.handleCommand (SetColorHandler.COMMAND2, new ActivityContext (null));
		// Beta is still coloured, so resetting one cell keeps the file.
		assertTrue (colors.exists ());
		((TreeTable) TreeTable.activeTable).selectionManager.setFocus (cell ("Beta", 2));
		CommandDistributor.handleCommand (SetColorHandler.COMMAND2, new ActivityContext (null));
		assertFalse (train.isIndividual);
		// Resetting the last coloured cell deletes the file.
		assertFalse (colors.exists ());
		reopen ();
		assertNull (cell ("Train the users", 1).bgColor);

		// the entry of an element deleted since keeps no other colour from being restored
		((TreeTable) TreeTable.activeTable).selectionManager.setFocus (cell ("Review the prototype", 1));
		CommandDistributor.handleCommand (SetColorHandler.COMMAND2, new ActivityContext (new RGB (0, 255, 0)));
		((TreeTable) TreeTable.activeTable).selectionManager.setFocus (cell ("Train the users", 1));
		CommandDistributor.handleCommand (SetColorHandler.COMMAND2, new ActivityContext (new RGB (255, 0, 0)));
		// The element is erased after both colours have been stored, so the file still holds its
		// entry when the table is rebuilt.
		HostFixture.element ("Task", "Review the prototype").erase ();
		reopen ();
		assertEquals (new RGB (255, 0, 0), cell ("Train the users", 1).bgColor);
	}

	/**
	 * Closes the active view by its key and opens the first visible Planning view anew, so a new
	 * table reads the stored colours.
	 */
	private static void reopen ()
	{
		ViewWindowsManager views = ViewWindowsManager.getDefault ();
		views.closeActiveView (views.getActiveView ().getViewKey ());
		Object desc = HostFixture.views ().getVisibleViews ("Planning").get (0);
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (desc));
	}

	/** The cell of the line showing the text, the line's parents expanded. */
	private static TreeCell cell (String lineText, int column)
	{
		// Lines are expanded while they are scanned, so a child line is reached after its parent;
		// a missing text gives null.
		TableManager mgr = HostFixture.activeTable ();
		for (TreeLine line = mgr.getFirstLine (); line != null; line = line.getSuccessor ())
		{
			mgr.setExpanded (line, true);
			if (line.getCell (mgr.columns.get (0)).getText ().equals (lineText))
				return line.getCell (mgr.columns.get (column));
		}
		return null;
	}
}
