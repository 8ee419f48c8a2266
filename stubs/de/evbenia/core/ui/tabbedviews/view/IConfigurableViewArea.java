// Stand-in for the host's configurable view: events (data: the view area) and the config questions.
package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.notification.EventType;

public interface IConfigurableViewArea
{
	EventType VIEW_ACTIVATED = new EventType ();
	EventType VIEW_CLOSED = new EventType ();

	boolean canShowConfig ();

	boolean isShowingConfig ();

	boolean showConfig (boolean show, boolean animate);

	Object getAccessControlKey ();
}
