// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.process;

import java.util.*;
import de.evbenia.environment.Environment;

public class EnvHelper {
    public static Environment prepareTestEnvironment() { return null; }
}
