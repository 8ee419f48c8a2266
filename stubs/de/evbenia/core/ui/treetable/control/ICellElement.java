// Stand-in for the host's cell element: the data a cell shows.
package de.evbenia.core.ui.treetable.control;

public interface ICellElement
{
	Object getData ();
}
