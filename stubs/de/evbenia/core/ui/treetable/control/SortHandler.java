// Stand-in for the host's sort handler: sorts sibling lines with the comparator when a sort column is set.
package de.evbenia.core.ui.treetable.control;

import java.util.List;

public class SortHandler
{
	public LineComparator comp;
	public boolean disabled;

	void sort (List<TreeLine> lines)
	{
		if (!disabled && comp != null && comp.sortColumn != null)
			lines.sort (comp);
	}
}
