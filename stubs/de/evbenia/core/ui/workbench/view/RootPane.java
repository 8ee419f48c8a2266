// Stand-in for the host's root pane: the top figure of a window's content, knowing its window.
package de.evbenia.core.ui.workbench.view;

import de.evbenia.core.ui.figures.Figure;

public class RootPane extends Figure
{
	public WorkbenchWindow window;
}
