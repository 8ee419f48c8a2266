// Stand-in for the host's tab pane: holds the view tabs; one is active (the only one visible).
package de.evbenia.core.ui.tabbedviews.view;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.figures.Figure;

public class ViewTabPane extends Figure
{
	// data: the tab that became active
	public static final EventType ACTIVE_TAB_CHANGED = new EventType ();

	public ViewTab activeTab;

	public List<ViewTab> getTabs ()
	{
		List<ViewTab> tabs = new ArrayList<> ();
		for (Figure child : children)
			tabs.add ((ViewTab) child);
		return tabs;
	}
}
