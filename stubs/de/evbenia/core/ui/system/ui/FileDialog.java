// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.system.ui;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public class FileDialog {
    public void addExtension(String p0) {}
    public static FileDialog getDefault() { return null; }
    public void setFileName(String p0) {}
    public String open(String p0, II18nMsg p1, boolean p2) { return null; }
}
