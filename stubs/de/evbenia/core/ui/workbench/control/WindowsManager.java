// Stand-in for the host's windows manager: the main window (explorer pane, view tabs, status line) and the
// dialogs and sub windows, kept by key in opening sequence until disposed; nothing is shown on a screen.
// Windows open in the host's (UI) thread, the one that made the main window: an opening asked for from another
// thread waits until that thread takes it up (openHandedOver).
package de.evbenia.core.ui.workbench.control;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.colors.view.ColorDialog;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.tabbedviews.view.IViewTabWindow;
import de.evbenia.core.ui.workbench.explorer.ExplorerPane;
import de.evbenia.core.ui.workbench.view.RootPane;
import de.evbenia.core.ui.workbench.view.StatuslineArea;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

public class WindowsManager
{
	// data: the window that was closed
	public static final EventType CLOSED = new EventType ();

	private static WindowsManager instance;

	public WorkbenchWindow mainWindow;
	private final List<WorkbenchWindow> windows = new ArrayList<> ();
	private final Thread uiThread = Thread.currentThread ();
	private final List<WorkbenchWindow[]> handedOver = new ArrayList<> ();

	public static synchronized WindowsManager getDefault ()
	{
		if (instance == null)
		{
			instance = new WindowsManager ();
			instance.mainWindow = new MainWindow ();
			instance.windows.add (instance.mainWindow);
		}
		return instance;
	}

	public synchronized List<WorkbenchWindow> getWindowsInSequence ()
	{
		return new ArrayList<> (windows);
	}

	public synchronized WorkbenchWindow getWindow (WindowKey key)
	{
		for (WorkbenchWindow window : windows)
			if (key.equals (window.getKey ()))
				return window;
		return null;
	}

	// opens the dialog over the main window: its content and listeners are made on the first opening
	public void openDialog (BaseDialog dialog) throws CompositeProblemException
	{
		openSubWindow (dialog, mainWindow);
	}

	public void openSubWindow (WorkbenchWindow window, WorkbenchWindow parentWindow) throws CompositeProblemException
	{
		synchronized (this)
		{
			if (Thread.currentThread () != uiThread)
			{
				handedOver.add (new WorkbenchWindow[] {window, parentWindow});
				return;
			}
			windows.remove (window);
			windows.add (window);
		}
		window.parentWindow = parentWindow;
		window.open ();
	}

	/** The host's thread opens the windows asked for from other threads so far. */
	public void openHandedOver () throws CompositeProblemException
	{
		List<WorkbenchWindow[]> openings;
		synchronized (this)
		{
			openings = new ArrayList<> (handedOver);
			handedOver.clear ();
		}
		for (WorkbenchWindow[] opening : openings)
			openSubWindow (opening[0], opening[1]);
	}

	public void closeShell (ColorDialog dialog)
	{
		disposeWindow (dialog);
	}

	// closes the window (if open) and forgets it
	public void disposeWindow (WorkbenchWindow window)
	{
		synchronized (this)
		{
			windows.remove (window);
		}
		window.close ();
	}

	private static class MainWindow extends WorkbenchWindow implements IViewTabWindow
	{
		private final StatuslineArea statusline = new StatuslineArea ();

		MainWindow ()
		{
			RootPane rootPane = new RootPane ();
			rootPane.window = this;
			add (rootPane);
			rootPane.add (explorerPane = new ExplorerPane ());
			rootPane.add (ViewWindowsManager.getDefault ().tabPane);
			rootPane.add (statusline);
			visible = true;
		}

		@Override
		public WindowKey getKey ()
		{
			return new WindowKey ("MainWindow");
		}

		@Override
		public StatuslineArea getStatuslineArea ()
		{
			return statusline;
		}
	}
}
