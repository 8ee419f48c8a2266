// Stand-in for the host's window with view tabs: it has a status line.
package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.ui.workbench.view.StatuslineArea;

public interface IViewTabWindow
{
	StatuslineArea getStatuslineArea ();
}
