// Stand-in for the host's view tab: shows one view area; active while it is the pane's active tab.
package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.figures.Figure;

public class ViewTab extends Figure
{
	// data: the tab whose view was closed
	public static final EventType VIEW_CLOSED = new EventType ();

	public final AbstractViewArea view;
	public int titleChanges;

	public ViewTab (AbstractViewArea view)
	{
		this.view = view;
		add (view);
	}

	public boolean isActive ()
	{
		return parent instanceof ViewTabPane && ((ViewTabPane) parent).activeTab == this;
	}

	// one window holds all tabs, so the active tab is the active tab of its window
	public boolean isActiveWindowTab ()
	{
		return isActive ();
	}

	public void titleChanged ()
	{
		titleChanges++;
	}
}
