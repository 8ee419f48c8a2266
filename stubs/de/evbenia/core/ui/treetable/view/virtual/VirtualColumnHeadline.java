// Stand-in for the host's column headline: the column, its title text, sort image, background and menu entries.
package de.evbenia.core.ui.treetable.view.virtual;

import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.IGeneralTableConstants;

public abstract class VirtualColumnHeadline extends Figure implements IGeneralTableConstants
{
	public TreeColumn tc;
	public VirtualTreeTable table;
	public HeadlineBackground background;
	public ImageFigure upDownImg;
	public Text text;
	public MenuElementContainer menuEntries;

	public VirtualColumnHeadline (TreeColumn tc, VirtualTreeTable table)
	{
		this.tc = tc;
		this.table = table;
		createContent ();
	}

	protected void createContent ()
	{
		add (background = new HeadlineBackground ());
		add (text = new Text ());
		add (upDownImg = new ImageFigure ("table_sort"));
		text.setText (tc.getTitle ());
	}

	protected boolean doMouseDoubleClicked (MouseEvent event)
	{
		return false;
	}
}
