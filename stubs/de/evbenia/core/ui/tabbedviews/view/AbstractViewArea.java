// Stand-in for the host's view area: the content of a view tab, told when it is activated or closed.
package de.evbenia.core.ui.tabbedviews.view;

import de.evbenia.core.ui.figures.Figure;

public abstract class AbstractViewArea extends Figure implements IViewArea
{
	public ViewTab tab;

	public void activated ()
	{
	}

	public boolean canClose ()
	{
		return true;
	}

	public void closed ()
	{
	}
}
