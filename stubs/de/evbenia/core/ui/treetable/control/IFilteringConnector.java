// Stand-in for the host's filtering connector: fills a line's filtered children; true if a filter is active.
package de.evbenia.core.ui.treetable.control;

public interface IFilteringConnector
{
	boolean filter (TreeLine parent);
}
