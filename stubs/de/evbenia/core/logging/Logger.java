// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.logging;

import java.util.*;

public class Logger {
    public static void logInternalError(Object p0, String p1, Throwable p2) {}
    public static void logError(CompositeProblemException p0) {}
    public static boolean logMessage(Message p0) { return false; }
    public static void showEditingProblems(Message p0) {}
    public static void showError(Object p0, II18nMsg p1, Throwable p2) {}
    public static void showMessage(II18nMsg p0) {}
}
