// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.utils;

import java.util.*;

public class StringUtil {
    public static final CharSequence CRLF = null;
    public static String join(List<String> p0, String p1) { return null; }
}
