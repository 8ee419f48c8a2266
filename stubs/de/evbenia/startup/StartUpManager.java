// Stand-in for the host's start: builds the environment with the host and plug-in components, loads a repository folder and prints what the screen would show.
package de.evbenia.startup;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.tabbedviews.view.AbstractViewArea;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;
import de.evbenia.environment.Environment;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.persistence.repository.IDataLoader;
import de.evbenia.persistence.repository.ModelFileLoader;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.process.TableFiltersManager;
import de.evbenia.tableview.ui.TableViewApplicationComponent;
import de.evbenia.tableview.ui.handlers.OpenRawTableHandler;
import de.evbenia.tableview.ui.view.view.ParameterSelectionDialog;

public class StartUpManager
{
	public static final EventType ENVIRONMENT_CREATED = new EventType ();

	/** Starts with the repository folder args[0] and prints the explorer and the open view. */
	public static void main (String[] args) throws Exception
	{
		if (args.length != 1 || !new File (args[0]).isDirectory ())
		{
			System.err.println ("usage: StartUpManager <repository folder>");
			System.exit (2);
		}
		start (new File (args[0]));
		print (System.out);
	}

	/**
	 * The host's start without the printing: environment, user, model file, views, rules, the first view open.
	 * Once a VM: the plug-in's export and import handlers allow one instance a VM.
	 */
	public static Environment start (File repository) throws IOException, InterruptedException, CompositeProblemException
	{
		Environment env = new Environment ();
		env.policy.fileName = repository.getName (); // the repository's policy: its name goes into the names of its overlay files
		MetaModelManager mmm = new MetaModelManager ();
		ModelKernelManager kernel = new ModelKernelManager ();
		env.addComponent (mmm);
		env.addComponent (kernel);
		env.addComponent (new VariablesManager ());
		env.addComponent (new ModelHistoryManager ());
		TableDescriptionsManager views = new TableDescriptionsManager ();
		env.addComponent (views);
		env.addComponent (new TableFiltersManager ());
		env.addComponent (new TableViewApplicationComponent ());
		env.initialize ();
		env.start ();
		new ParameterSelectionDialog ().start (); // the plug-in's application services
		new OpenRawTableHandler ();

		Notifier.notify (ENVIRONMENT_CREATED, env);
		Notifier.notify (IAccessControlEvents.CURRENTUSERMGR_STARTED);
		Notifier.notify (IAccessControlEvents.USER_ROLE_CHANGED, "Administrator");

		new ModelFileLoader (mmm, kernel, (VariablesManager) env.getComponent ("VariablesManager")).load (new File (repository, ModelFileLoader.MODEL_FILE));
		views.loader.loadRepository (repository);
		((VariablesManager) env.getComponent ("VariablesManager")).globalContext.validationCtx.activateRules ();
		Notifier.notify (IDataLoader.ALL_DATA_LOADED);
		// a loaded repository is announced in a task of its own: the first view's opening may wait for a dialog's answer
		Thread task = new Thread (() -> Notifier.notify (env.NEW_REPOSITORY, repository), "NEW_REPOSITORY");
		task.setDaemon (true);
		task.start ();
		WindowsManager windows = WindowsManager.getDefault ();
		while (task.isAlive () && !(task.getState () == Thread.State.WAITING && dialogOpen (windows)))
		{
			task.join (10);
		}
		windows.openHandedOver ();
		return env;
	}

	/** Takes up the windows handed over by the waiting task; true when one of them is open for its answer. */
	private static boolean dialogOpen (WindowsManager windows) throws CompositeProblemException
	{
		windows.openHandedOver ();
		for (WorkbenchWindow window : windows.getWindowsInSequence ())
			if (window != windows.mainWindow && window.visible)
				return true;
		return false;
	}

	/** Prints the explorer's lines (sections and their views) and the lines of the active view with their cells. */
	public static void print (PrintStream out)
	{
		out.println ("Explorer");
		printLines (WindowsManager.getDefault ().mainWindow.explorerPane.table.mgr, out);
		AbstractViewArea view = ViewWindowsManager.getDefault ().getActiveView ();
		if (view == null || TreeTable.activeTable == null)
		{
			out.println ("No open view");
			return;
		}
		TableManager mgr = TreeTable.activeTable.getManager ();
		out.println ();
		out.println ("View " + view.getViewKey ());
		List<String> titles = new ArrayList<String> ();
		for (TreeColumn column : mgr.columns)
		{
			titles.add (column.getTitle ());
		}
		out.println ("  " + String.join (" | ", titles));
		printLines (mgr, out);
	}

	private static void printLines (TableManager mgr, PrintStream out)
	{
		for (TreeLine line : mgr.getAllOrCurrentRootLines ())
		{
			if (!line.isNewLine)
			{
				printLine (mgr, line, line.getLevel (), out);
			}
		}
	}

	private static void printLine (TableManager mgr, TreeLine line, int rootLevel, PrintStream out)
	{
		List<String> texts = new ArrayList<String> ();
		for (TreeColumn column : mgr.columns)
		{
			TreeCell cell = line.getCell (column);
			texts.add (cell != null && cell.getText () != null ? cell.getText () : "");
		}
		out.println ("  " + "  ".repeat (line.getLevel () - rootLevel) + String.join (" | ", texts));
		for (TreeLine child : line.getChildren ())
		{
			printLine (mgr, child, rootLevel, out);
		}
	}
}
