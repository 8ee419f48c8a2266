/*
 * Checks two changes that reach views from outside the view configuration. The first test renames
 * the type Project to Venture and the Task property hours to effort through a meta-model editor
 * controller. It then checks the rules, column type names and column paths of the open first
 * Planning view, of views never opened and of the written view files. The second test switches the
 * message language to German and back and checks the number and date formats of the open view.
 * Both tests share one start in this class, so each runs on whatever model the other left.
 */
package de.evbenia.tableview.ui.config.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.model.ui.metamodel.control.MMEditorController;
import de.evbenia.model.ui.metamodel.control.PropertyFacade;
import de.evbenia.model.ui.metamodel.control.TypeFacade;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;

/** Meta-model and language changes reach the open view and the stored ones. */
public class ModelChangeJobTest
{
	@BeforeClass
	public static void start () throws Exception
	{
		HostFixture.start ();
	}

	@Test
	public void renamesInTheMetaModelEditorRewriteOpenAndStoredViews () throws Exception
	{
		HostFixture.views ().commit (); // a save after the start: the open view has nothing left to write
		MMEditorController editor = new MMEditorController (HostFixture.env);
		editor.refresh ();
		for (TypeFacade type : editor.getVisibleTypes ())
		{
			if (type.getName ().equals ("Project"))
				type.setName ("Venture");
			// The property loop tests the type's current name, which the Project rename in the
			// same pass does not touch, so only Task's hours is renamed.
			for (PropertyFacade property : type.getVisibleProperties ())
				if (type.getName ().equals ("Task") && property.getName ().equals ("hours"))
					property.setName ("effort");
		}
		// The renames reach the model and the views here; every check below runs after this call.
		editor.implementChanges (null);

		TableDescription open = view ("Planning", 0);
		assertEquals ("Venture", open.rootLine.path);
		String tasks = open.childLines.get (0).path;
		// Only the head of the child line rule is renamed; its filter on done is kept.
		assertTrue (tasks, tasks.startsWith ("Venture.tasks[") && tasks.contains ("done"));
		assertEquals ("Venture", open.columns.get (0).typeName);
		// The second column of the second column container, which held the hours property.
		assertEquals ("effort", open.columns.get (1).columns.get (1).path);
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("\n    Build the prototype | 40 |"));

		// the stored views were never opened; they follow too, and the commit writes them with the open one
		TableDescription people = view ("People", 0);
		assertEquals ("Venture", view ("Planning", 1).rootLine.path);
		assertEquals ("Person.tasks[effort > 5]", people.childLines.get (0).path);
		HostFixture.views ().commit ();
		// The view file is XML, so the comparison in the rule is stored escaped as "&gt;"; no
		// column path "hours" may remain.
		String file = new String (Files.readAllBytes (new File (HostFixture.repository, "3.view").toPath ()));
		assertTrue (file, file.contains ("Person.tasks[effort &gt; 5]") && file.contains ("<string>effort</string>")
				&& !file.contains ("<string>hours</string>"));
		file = new String (Files.readAllBytes (new File (HostFixture.repository, "1.view").toPath ()));
		assertTrue (file, file.contains ("<string>effort</string>") && !file.contains ("<string>hours</string>"));
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (people));
		String screen = HostFixture.screen ();
		assertTrue (screen, screen.contains ("  Ann Smith | ann@example.org\n    Write the specification | 12\n    Train the users | 16\n"));
		assertFalse (screen, screen.contains ("Review"));
	}

	@Test
	public void languageChangeReformatsTheOpenView ()
	{
		// The view is opened explicitly so the check does not depend on which view the other test
		// left active.
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (view ("Planning", 0)));
		String language = I18NMessages.getLanguage ();
		try
		{
			I18NMessages.setLanguage ("de");
			String screen = HostFixture.screen ();
			// German formats: a dot groups thousands, a comma starts the decimals, and the date
			// reads day, month, year with dots.
			assertTrue (screen, screen.contains ("  Beta | 8.000,00 | 02.03.2026\n"));
		}
		finally
		{
			// Restored in finally so a failed assertion does not leave German active for the check
			// below or the other test in this VM.
			I18NMessages.setLanguage (language);
		}
		// Back in the original language: a comma groups thousands, a point starts the decimals,
		// and the date reads month/day/year.
		assertTrue (HostFixture.screen (), HostFixture.screen ().contains ("  Beta | 8,000.00 | 03/02/2026\n"));
	}

	private static TableDescription view (String section, int index)
	{
		return (TableDescription) HostFixture.views ().getVisibleViews (section).get (index);
	}
}
