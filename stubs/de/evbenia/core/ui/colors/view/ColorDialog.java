// Stand-in for the host's colour dialog: a window holding the chosen colour; closing it announces that colour.
package de.evbenia.core.ui.colors.view;

import de.evbenia.core.constants.RGB;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.colors.control.ColorController;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

public class ColorDialog extends WorkbenchWindow
{
	public static final WindowKey KEY = new WindowKey ("ColorDialog");

	public RGB color;

	// opens the (one) colour dialog with the given colour preset
	public static void open (RGB color)
	{
		WindowsManager manager = WindowsManager.getDefault ();
		WorkbenchWindow window = manager.getWindow (KEY);
		ColorDialog dialog = window instanceof ColorDialog ? (ColorDialog) window : new ColorDialog ();
		dialog.color = color;
		try
		{
			manager.openSubWindow (dialog, manager.mainWindow);
		}
		catch (CompositeProblemException e)
		{
			Logger.logError (e);
		}
	}

	@Override
	public WindowKey getKey ()
	{
		return KEY;
	}

	@Override
	protected void aboutToClose ()
	{
		Notifier.notify (ColorController.CLOSED, color);
	}
}
