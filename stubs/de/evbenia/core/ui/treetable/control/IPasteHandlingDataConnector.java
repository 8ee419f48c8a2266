// Stand-in for the host's connector that takes pasted text blocks and cleared cells in transactions.
package de.evbenia.core.ui.treetable.control;

import java.util.List;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.Message;

public interface IPasteHandlingDataConnector
{
	void startPasteTextTransaction ();
	void startDeleteTextTransaction ();
	void rollbackPasteTextTransaction ();
	void finishPasteTextTransaction ();
	void finishDeleteTextTransaction ();
	void handlePasting (List<List<String>> rows, int maxColumn, TreeCell focusCell, Message problems, Task task);
}
