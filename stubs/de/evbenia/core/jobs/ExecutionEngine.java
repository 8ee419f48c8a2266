// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.jobs;

import java.util.*;

public class ExecutionEngine {
    public static void execute(Task p0) {}
    public static Task getActualTask() { return null; }
}
