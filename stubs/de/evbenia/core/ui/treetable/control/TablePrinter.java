// Stand-in for the host's table printer: there is no printer here, so printing does nothing.
package de.evbenia.core.ui.treetable.control;

public class TablePrinter
{
	public void startPrinting ()
	{
	}
}
