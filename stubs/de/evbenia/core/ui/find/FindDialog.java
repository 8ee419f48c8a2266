// Stand-in for the host's find dialog: only its type is asked for (a closed window may be one).
package de.evbenia.core.ui.find;

import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

public class FindDialog extends WorkbenchWindow
{
}
