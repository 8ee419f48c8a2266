// Stand-in for the host's headline background: whether it is shown as active.
package de.evbenia.core.ui.treetable.view.virtual;

import de.evbenia.core.ui.figures.Figure;

public class HeadlineBackground extends Figure
{
	public boolean active;

	public void setActive (boolean active)
	{
		this.active = active;
	}
}
