// Stand-in for the host's text selection handler: keeps whether all text is selected.
package de.evbenia.core.ui.text;

public class SelectionHandler
{
	public boolean allSelected;

	public void selectAll ()
	{
		allSelected = true;
	}
}
