// Stand-in for the host's list data element: an element of an editable list that is hidden instead of deleted.
package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.constants.RGB;

public interface IDataElement
{
	boolean isHidden ();
	void setHidden (boolean hidden);
	default void setColor (RGB color) {}
	default void switchEditable () {}
}
