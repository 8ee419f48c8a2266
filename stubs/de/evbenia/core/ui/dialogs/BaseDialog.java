// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.dialogs;

import java.util.*;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.menu.view.Icon;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

public abstract class BaseDialog extends WorkbenchWindow {
    public Figure figureBar;
    public FigureBar buttonBar;
    public Figure root;
    public Icon closeIcon;
    public Button createOKButton() { return null; }
    public Button createCancelButton() { return null; }
    protected void aboutToClose() {}
    protected void addDialogContent() {}
    protected void cancelButtonPressed() {}
    protected Figure createFigureBar() { return null; }
    public Dimension getPreferredClientSize(int p0, int p1) { return null; }
    protected int getPreferredTitleBarWidth() { return 0; }
    protected Rectangle getTitleBarButtonArea() { return null; }
    protected void okButtonPressed() {}
    public BaseDialog(int p0) {}
    public boolean isMac;
    public void fit(Dimension p0) {}
    public boolean isVisible() { return false; }
    public void open() {}
    public BaseDialog() {}
    protected void hookListeners() {}
    public void setTitle(II18nMsg p0) {}
}
