// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.utils;

import java.util.*;

public class InternalError extends RuntimeException {
    public InternalError(String p0) {}
}
