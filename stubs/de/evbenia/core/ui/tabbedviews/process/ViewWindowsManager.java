// Stand-in for the host's view tabs manager: the open views, each on a tab of the main window's tab pane,
// found by view key; one of them is active.
package de.evbenia.core.ui.tabbedviews.process;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.view.AbstractViewArea;
import de.evbenia.core.ui.tabbedviews.view.IViewArea;
import de.evbenia.core.ui.tabbedviews.view.ViewTab;
import de.evbenia.core.ui.tabbedviews.view.ViewTabPane;

public class ViewWindowsManager
{
	private static ViewWindowsManager instance;

	public final ViewTabPane tabPane = new ViewTabPane ();

	public static synchronized ViewWindowsManager getDefault ()
	{
		if (instance == null)
			instance = new ViewWindowsManager ();
		return instance;
	}

	public List<IViewArea> getAllViews ()
	{
		List<IViewArea> views = new ArrayList<> ();
		for (ViewTab tab : tabPane.getTabs ())
			views.add (tab.view);
		return views;
	}

	// puts the view on a new tab and activates it
	public void addView (AbstractViewArea view)
	{
		view.tab = new ViewTab (view);
		tabPane.add (view.tab);
		activate (view.tab);
	}

	// activates the view shown for the key (a view key or what equals one); false if there is none
	public boolean activateView (Object key)
	{
		ViewTab tab = findTab (key);
		if (tab != null)
			activate (tab);
		return tab != null;
	}

	// closes the view shown for the key, unless the view refuses
	public void closeActiveView (Object key)
	{
		ViewTab tab = findTab (key);
		if (tab == null || !tab.view.canClose ())
			return;
		boolean wasActive = tab == tabPane.activeTab;
		tabPane.remove (tab);
		if (wasActive)
			tabPane.activeTab = null;
		tab.view.closed ();
		Notifier.notify (ViewTab.VIEW_CLOSED, tab);
		List<ViewTab> tabs = tabPane.getTabs ();
		if (wasActive && !tabs.isEmpty ())
			activate (tabs.get (tabs.size () - 1));
	}

	public AbstractViewArea getActiveView ()
	{
		return tabPane.activeTab != null ? tabPane.activeTab.view : null;
	}

	private ViewTab findTab (Object key)
	{
		for (ViewTab tab : tabPane.getTabs ())
		{
			Object viewKey = tab.view.getViewKey ();
			if (viewKey == key || viewKey != null && (viewKey.equals (key) || key != null && key.equals (viewKey)))
				return tab;
		}
		return null;
	}

	private void activate (ViewTab tab)
	{
		if (tabPane.activeTab != tab)
		{
			for (ViewTab other : tabPane.getTabs ())
				other.visible = other == tab;
			tabPane.activeTab = tab;
			Notifier.notify (ViewTabPane.ACTIVE_TAB_CHANGED, tab);
		}
		tab.view.activated ();
	}
}
