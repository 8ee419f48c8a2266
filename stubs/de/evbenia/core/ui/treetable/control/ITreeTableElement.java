// Stand-in for the host's line element: the data a line shows; takeoverContent passes a kept line's state to
// the element that replaces it on a refresh.
package de.evbenia.core.ui.treetable.control;

public interface ITreeTableElement
{
	Object getData ();
	default boolean isOfType (Object type) { return false; }
	default boolean takeoverContent (ITreeTableElement element) { return false; }
}
