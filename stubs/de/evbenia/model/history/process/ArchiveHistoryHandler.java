// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.process;

import java.util.*;
import de.evbenia.environment.Environment;

public class ArchiveHistoryHandler {
    public void loadArchivedHistory(int p0, int p1) {}
    public ArchiveHistoryHandler(Environment p0) {}
}
