package de.evbenia.tableview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.environment.Environment;
import de.evbenia.startup.StartUpManager;
import de.evbenia.tableview.process.TableDescriptionsManager;

/**
 * Starts the host stand-in once a test VM (surefire forks one VM a test class) on a copy of the
 * sample repository in a temporary folder, and shows what the screen would show.
 */
public class HostFixture
{
	public static File repository;
	public static Environment env;

	public static Environment start () throws IOException
	{
		repository = Files.createTempDirectory ("repository").toFile ();
		for (File file : new File ("stubs/sample").listFiles ())
			Files.copy (file.toPath (), new File (repository, file.getName ()).toPath ());
		System.setProperty ("evbenia.overlay.dir", Files.createTempDirectory ("overlay").toString ());
		env = StartUpManager.start (repository);
		return env;
	}

	public static TableDescriptionsManager views ()
	{
		return (TableDescriptionsManager) env.getComponent ("ViewsManager");
	}

	public static TableManager activeTable ()
	{
		return TreeTable.activeTable.getManager ();
	}

	/** The explorer and the active view as StartUpManager prints them. */
	public static String screen ()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		StartUpManager.print (new PrintStream (out, true));
		return out.toString ().replace ("\r", "");
	}
}
