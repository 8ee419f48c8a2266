// Stand-in for the host's window: a top figure that is opened and closed through the WindowsManager.
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.explorer.ExplorerPane;

public abstract class WorkbenchWindow extends Figure
{
	public ExplorerPane explorerPane;
	public WorkbenchWindow parentWindow;

	protected WorkbenchWindow ()
	{
		visible = false;
	}

	public WindowKey getKey ()
	{
		return new WindowKey (getClass ().getSimpleName ());
	}

	// shows the window; called by the WindowsManager
	public void open ()
	{
		visible = true;
		refresh ();
	}

	// closes the window unless it refuses
	public void close ()
	{
		if (!visible || !canClose ())
			return;
		visible = false;
		aboutToClose ();
		Notifier.notify (WindowsManager.CLOSED, this);
	}

	protected boolean canClose ()
	{
		return true;
	}

	protected void aboutToClose ()
	{
	}

	public void refresh ()
	{
		refreshLabels ();
		revalidate ();
	}
}
