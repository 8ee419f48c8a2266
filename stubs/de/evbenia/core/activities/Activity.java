// Stand-in for the host's activity: a menu entry with image, enabled and selection state, context and sub-entries.
package de.evbenia.core.activities;

import de.evbenia.core.logging.II18nMsg;

public class Activity extends MenuElement implements IActivity
{
	public ActivityContext context;
	public String image;
	public String disabledImage;
	public boolean alt;
	public boolean toggle;

	private boolean enabled = true;
	private boolean selected;
	private MenuElementContainer subActivities;

	public Activity (II18nMsg msg)
	{
		super (msg);
	}

	public boolean isEnabled ()
	{
		return enabled;
	}

	public void setEnableState (boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setSelectionState (boolean selected)
	{
		this.selected = selected;
	}

	/** The sub-entries, null when there are none. */
	public MenuElementContainer getSubActivities ()
	{
		return subActivities;
	}

	public MenuElementContainer getOrCreateSubActivities ()
	{
		if (subActivities == null)
		{
			subActivities = new MenuElementContainer ();
		}
		return subActivities;
	}
}
