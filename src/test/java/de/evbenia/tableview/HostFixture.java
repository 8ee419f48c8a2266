package de.evbenia.tableview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.environment.Environment;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.persistence.policies.InstallDirStructurePolicy;
import de.evbenia.startup.StartUpManager;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;

/**
 * Starts the host stand-in once a test VM (surefire forks one VM a test class) on a copy of the
 * sample repository in a temporary folder, and shows what the screen would show.
 */
public class HostFixture
{
	/**
	 * Static, so one start serves all tests of a test class in their VM.
	 */
	public static File repository;
	public static Environment env;

	public static Environment start () throws Exception
	{
		return start (null);
	}

	/** The same with the files of src/test/repositories/&lt;overlay&gt; in place of the sample's. */
	public static Environment start (String overlay) throws Exception
	{
		repository = Files.createTempDirectory ("repository").toFile ();
		for (File file : new File ("stubs/sample").listFiles ())
			Files.copy (file.toPath (), new File (repository, file.getName ()).toPath ());
		if (overlay != null)
			for (File file : new File ("src/test/repositories", overlay).listFiles ())
				Files.copy (file.toPath (), new File (repository, file.getName ()).toPath (), StandardCopyOption.REPLACE_EXISTING);
		// A new empty folder on each start, so nothing written by an earlier run is found there.
		System.setProperty (InstallDirStructurePolicy.OVERLAY_PROPERTY, Files.createTempDirectory ("overlay").toString ());
		env = StartUpManager.start (repository);
		return env;
	}

	public static TableDescriptionsManager views ()
	{
		// "ViewsManager" is the id that TableDescriptionsManager.getId returns.
		return (TableDescriptionsManager) env.getComponent ("ViewsManager");
	}

	public static TableManager activeTable ()
	{
		return TreeTable.activeTable.getManager ();
	}

	/** Opens the view as the explorer does ("open TreeTable"); it becomes the active table. */
	public static void open (String viewId)
	{
		// viewId is the view's id as a string, as getAllTableDescriptions keys it. An unknown id
		// passes a null view.
		CommandDistributor.handleCommand (OpenTreeTableHandler.COMMAND, new ActivityContext (views ().getAllTableDescriptions ().get (viewId)));
	}

	/** The active table's line whose first cell shows the text, or null. */
	public static TreeLine line (String firstCellText)
	{
		// Lines without a cell in the first column are skipped.
		for (TreeLine line = activeTable ().getFirstLineFromAll (); line != null; line = line.getSuccessor (2))
			if (line.getCell (activeTable ().columns.get (0)) != null && firstCellText.equals (line.getCell (activeTable ().columns.get (0)).getText ()))
				return line;
		return null;
	}

	/** The table's line shown at the index (lines below collapsed ones not counted), as the plug-in walks them. */
	public static TreeLine shown (TableManager mgr, int index)
	{
		TreeLine line = mgr.getFirstLine ();
		for (int i = 0; i < index && line != null; i++)
			line = line.getSuccessor ();
		return line;
	}

	/** The model element of the type with the label (its first text property). */
	public static TypedElement element (String type, String label)
	{
		TypeDefinition td = ((MetaModelManager) env.getComponent ("MetaModelManager")).getUserType (type);
		for (TypedElement te : ((ModelKernelManager) env.getComponent ("KernelManager")).getTypeManager (td).getElements ())
			if (te.getStringValue ().equals (label))
				return te;
		return null;
	}

	/** The explorer and the active view as StartUpManager prints them. */
	public static String screen ()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		StartUpManager.print (new PrintStream (out, true));
		// Carriage returns are removed, so expected texts with "\n" match on every platform.
		return out.toString ().replace ("\r", "");
	}
}
