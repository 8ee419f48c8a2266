/*
 * Edits the child line rule of view 1 through its configuration controller, commits, and checks
 * the written files. It then reads the view back with a second manager. Finally it undoes the edit
 * and checks that the next commit writes the undone rule. The same controller, fetched from the
 * application component, serves both the edit and the undo.
 */
package de.evbenia.tableview.ui.config.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.undo.UndoService;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.TableViewApplicationComponent;
import de.evbenia.tableview.ui.handlers.OpenViewConfigHandler;

/** A configuration change of an open view is collected on commit, written and read back. */
public class SaveConfigJobTest
{
	@Test
	public void changedConfigurationIsWrittenAndReadBack () throws Exception
	{
		HostFixture.start ();
		TableDescription desc = HostFixture.views ().getAllTableDescriptions ().get ("1");
		TableDescriptionController controller = (TableDescriptionController) ((TableViewApplicationComponent) HostFixture.env
				.getComponent ("TableViewApplicationComponent")).controller.getController (desc);
		ActivityContext ctx = new ActivityContext (desc);
		ctx.toggle = true;
		CommandDistributor.handleCommand (OpenViewConfigHandler.COMMAND, ctx);
		// Root element 0 is the root line; element 1 is the first child line.
		ITreeTableElement childLine = controller.lineConnector.getRootElements ().get (1);
		// The edit only marks the controller dirty; the description keeps its old path until the
		// commit collects the change, as the next two asserts show.
		controller.lineConnector.setValue (childLine, null, "Project.tasks");
		assertTrue (controller.isDirty ());
		assertEquals ("Project.tasks[(done) = false]", desc.childLines.get (0).path);

		HostFixture.views ().commit ();
		assertEquals ("Project.tasks", desc.childLines.get (0).path);
		// View 2 was not edited, so after the commit its file is still byte for byte the sample's.
		assertArrayEquals (Files.readAllBytes (new File ("stubs/sample/2.view").toPath ()),
				Files.readAllBytes (new File (HostFixture.repository, "2.view").toPath ()));

		// A fresh manager reads the repository and then the view's content, so these asserts check
		// what was written, not the in-memory description.
		TableDescriptionsManager next = new TableDescriptionsManager ();
		next.loader.loadRepository (HostFixture.repository);
		TableDescription read = next.getAllTableDescriptions ().get ("1");
		next.loader.loadView (read);
		assertEquals ("Open tasks by project", read.name);
		assertEquals ("Project", read.rootLine.path);
		assertEquals ("Project.tasks", read.childLines.get (0).path);
		assertEquals (desc.headlines.size (), read.headlines.size ());
		for (int i = 0; i < desc.headlines.size (); i++)
			assertEquals (desc.headlines.get (i).title, read.headlines.get (i).title);
		assertEquals ("Project", read.columns.get (0).typeName);
		assertEquals ("name", read.columns.get (0).columns.get (0).path);

		// the change undone in the config shown again: the next save writes the undone state
		CommandDistributor.handleCommand (OpenViewConfigHandler.COMMAND, ctx);
		assertTrue (UndoService.getDefault ().undo ());
		HostFixture.views ().commit ();
		next.loader.loadRepository (HostFixture.repository);
		read = next.getAllTableDescriptions ().get ("1");
		next.loader.loadView (read);
		// The written rule is the undone one, without the parentheses around done that the
		// in-memory path showed before the first commit.
		assertEquals ("Project.tasks[done = false]", read.childLines.get (0).path);
	}
}
