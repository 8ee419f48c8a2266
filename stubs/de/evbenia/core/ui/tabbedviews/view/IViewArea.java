// Stand-in for the host's view area interface: a view is found again by its key.
package de.evbenia.core.ui.tabbedviews.view;

public interface IViewArea
{
	Object getViewKey ();
}
