// Stand-in for the host's line comparator: orders sibling lines by the sort column, ascending or descending.
package de.evbenia.core.ui.treetable.control;

import java.util.Comparator;

public abstract class LineComparator implements Comparator<TreeLine>
{
	public TreeColumn sortColumn;
	public boolean descending;

	@Override
	public int compare (TreeLine line1, TreeLine line2)
	{
		int result = internalCompare (line1, line2);
		return descending ? -result : result;
	}

	protected int internalCompare (TreeLine line1, TreeLine line2)
	{
		return line1.getCell (sortColumn) == null || line2.getCell (sortColumn) == null ? 0
				: line1.getCell (sortColumn).getText ().compareToIgnoreCase (line2.getCell (sortColumn).getText ());
	}
}
