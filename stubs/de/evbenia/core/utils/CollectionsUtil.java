// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.utils;

import java.util.*;

public class CollectionsUtil {
    public static <T> List<T> getCopy(List<T> p0) { return null; }
}
