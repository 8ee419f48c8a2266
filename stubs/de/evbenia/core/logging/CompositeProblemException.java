// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.logging;

import java.util.*;

public class CompositeProblemException extends Exception {
}
