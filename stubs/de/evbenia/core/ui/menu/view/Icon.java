// Stand-in for the host's tool icon: shows an activity (image, tooltip); click() runs it when enabled.
package de.evbenia.core.ui.menu.view;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.ui.figures.Figure;

public class Icon extends Figure
{
	public Activity activity;

	public void refresh (Activity activity)
	{
		this.activity = activity;
	}

	// what a click does
	public void click ()
	{
		if (activity != null && visible && activity.isEnabled ())
			activity.run ();
	}
}
