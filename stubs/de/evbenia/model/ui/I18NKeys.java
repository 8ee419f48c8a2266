// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public enum I18NKeys implements II18nMsg {
    loadArchive, multiline, loadHistoryTask;
}
