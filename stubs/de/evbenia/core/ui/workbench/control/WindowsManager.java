// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.control;

import java.util.*;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.colors.view.ColorDialog;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

public class WindowsManager {
    public static final EventType CLOSED = new EventType();
    public static WindowsManager getDefault() { return null; }
    public List<WorkbenchWindow> getWindowsInSequence() { return null; }
    public void closeShell(ColorDialog p0) {}
    public void openDialog(BaseDialog p0) throws CompositeProblemException {}
    public void openSubWindow(WorkbenchWindow p0, WorkbenchWindow p1) throws CompositeProblemException {}
    public void disposeWindow(WorkbenchWindow p0) {}
    public WorkbenchWindow getWindow(WindowKey p0) { return null; }
    public WorkbenchWindow mainWindow;
}
