/*
 * Renames a global variable twice and checks that the second visible view of the Tasks section
 * follows each rename. Its stored root line rule changes at once, before and after the view is
 * opened, and the open view keeps showing the same lines. After the last commit, the view file
 * holds the newest name.
 */
package de.evbenia.tableview.ui.config.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;

/** A renamed global variable reaches the stored and the open view whose line rule uses it. */
public class GlobalVariableJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		// The overlay's files replace the same-named files of the sample copy, so this class runs
		// on a repository whose tasks nest several levels deep.
		HostFixture.start ("recursive");
	}

	@Test
	public void renamedGlobalVariableRewritesStoredAndOpenView () throws Exception
	{
		VariablesManager variables = (VariablesManager) HostFixture.env.getComponent ("VariablesManager");
		TableDescription view = (TableDescription) HostFixture.views ().getVisibleViews ("Tasks").get (1);
		assertEquals ("topTasks", view.rootLine.path);

		// The rename goes only through the variables manager, yet the not yet opened view's root
		// line path is rewritten.
		variables.renameVariable (variables.globalContext.validationCtx.getVariable ("topTasks"), "mainTasks");
		assertEquals ("mainTasks", view.rootLine.path);
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (view));
		// Three levels of nested tasks under the root line, so the renamed variable still yields
		// the same tree.
		String lines = "  Title | Hours\n  Release | 2\n    Design | 8\n      Sketch | 3\n    Test | 1\n  Support | 4\n    Hotline | 12\n";
		assertEquals (lines, screen ());
		HostFixture.views ().commit ();

		// A second rename after a commit, now with the view open, checks that the open view is
		// rewritten too and still shows the same lines.
		variables.renameVariable (variables.globalContext.validationCtx.getVariable ("mainTasks"), "rootTasks");
		assertEquals ("rootTasks", view.rootLine.path);
		assertEquals (lines, screen ());
		HostFixture.views ().commit ();
		// The file is named by the view id plus ".view".
		String file = new String (Files.readAllBytes (new File (HostFixture.repository, view.id + ".view").toPath ()));
		assertTrue (file, file.contains ("<string>rootTasks</string>"));
	}

	private static String screen ()
	{
		String screen = HostFixture.screen ();
		// Keeps only the text after the "View Top tasks" header line, so the explorer part of the
		// screen is not compared.
		return screen.substring (screen.indexOf ("\n", screen.indexOf ("View Top tasks")) + 1);
	}
}
