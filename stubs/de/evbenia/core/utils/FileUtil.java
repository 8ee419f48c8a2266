// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.utils;

import java.util.*;

public class FileUtil {
    public static String getExtension(String p0) { return null; }
    public static String adaptName2(String p0) { return null; }
}
