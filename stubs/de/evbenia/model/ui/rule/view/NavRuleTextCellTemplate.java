// Stand-in for the host's cell template showing a navigation rule text: keeps its cell, bounds and text figure, paints nothing.
package de.evbenia.model.ui.rule.view;

import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.ui.Graphics;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.DefaultTextCellTemplate;

public abstract class NavRuleTextCellTemplate extends DefaultTextCellTemplate implements ICellTemplate
{
	public TreeTable table;

	/** The figure showing the rule text */
	public Text text;

	public NavRuleTextCellTemplate (TreeTable table)
	{
		super (table);
		this.table = table;
		createContent ();
	}

	protected void createContent ()
	{
		add (text = new Text ());
	}

	public void setCell (TreeCell cell, Rectangle bounds)
	{
		this.cell = cell;
		setBounds (bounds);
	}

	protected void alignTextLocation (Point location, boolean showExpandState)
	{
	}

	protected RGB getBgColor ()
	{
		return bgColor;
	}

	protected int getRightMargin ()
	{
		return 0;
	}

	public Figure findMouseReleaseTarget (Point point)
	{
		return null;
	}

	public boolean isInMenuShowupArea (Point point)
	{
		return false;
	}

	public void handleMouseHover (MouseEvent event)
	{
	}

	protected void paintBackground (Graphics g)
	{
	}

	protected void paintForeground (Graphics g)
	{
	}
}
