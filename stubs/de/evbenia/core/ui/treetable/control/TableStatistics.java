// Stand-in for the host's table statistics: line counts that the table manager keeps up to date.
package de.evbenia.core.ui.treetable.control;

public class TableStatistics
{
	public int totalLines;
	public int visibleLines;
	public int selectedLines;
}
