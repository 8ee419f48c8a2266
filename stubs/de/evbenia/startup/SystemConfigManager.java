// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.startup;

import java.util.*;

public class SystemConfigManager {
    public static SystemConfigManager getDefault() { return null; }
    public boolean showPersonalViews() { return false; }
}
