// Stand-in for the host's start: builds the environment with the host and plug-in components, loads a repository folder and prints what the screen would show.
package de.evbenia.startup;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.ITreeTable;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.explorer.ExplorerLineElement;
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

public class StartUpManager
{
	public static final EventType ENVIRONMENT_CREATED = new EventType ();

	/** Starts with the repository folder args[0] and prints the explorer and the open view. */
	public static void main (String[] args) throws IOException
	{
		if (args.length != 1 || !new File (args[0]).isDirectory ())
		{
			System.err.println ("usage: StartUpManager <repository folder>");
			System.exit (2);
		}
		Environment env = start (new File (args[0]));
		print (env, System.out);
	}

	/** The host's start without the printing: environment, user, model file, views, rules, the first view open. */
	public static Environment start (File repository) throws IOException
	{
		Environment env = new Environment ();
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

		Notifier.notify (ENVIRONMENT_CREATED, env);
		Notifier.notify (IAccessControlEvents.CURRENTUSERMGR_STARTED);
		Notifier.notify (IAccessControlEvents.USER_ROLE_CHANGED, "Administrator");

		new ModelFileLoader (mmm, kernel).load (new File (repository, ModelFileLoader.MODEL_FILE));
		views.loader.loadRepository (repository);
		((VariablesManager) env.getComponent ("VariablesManager")).globalContext.validationCtx.activateRules ();
		Notifier.notify (IDataLoader.ALL_DATA_LOADED);
		Notifier.notify (env.NEW_REPOSITORY, repository);
		return env;
	}

	/** Prints the explorer's sections with their views and the active view's lines with their cells. */
	public static void print (Environment env, PrintStream out)
	{
		TableViewApplicationComponent tvac
			= (TableViewApplicationComponent) env.getComponent ("TableViewApplicationComponent");
		out.println ("Explorer");
		for (ITreeTableElement section : tvac.controller.getRootElements ())
		{
			out.println ("  [" + ((ExplorerLineElement) section).data + "]");
			for (ITreeTableElement view : tvac.controller.getChildren (section))
			{
				out.println ("    " + ((ExplorerLineElement) view).data);
			}
		}
		ITreeTable table = TreeTable.activeTable;
		if (table == null)
		{
			out.println ("No open view");
			return;
		}
		TableManager mgr = table.getManager ();
		out.println ();
		out.println ("View");
		List<String> titles = new ArrayList<String> ();
		for (TreeColumn column : mgr.columns)
		{
			titles.add (column.getTitle ());
		}
		out.println ("  " + String.join (" | ", titles));
		for (TreeLine line : mgr.getAllOrCurrentRootLines ())
		{
			printLine (mgr, line, line.getLevel (), out);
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
