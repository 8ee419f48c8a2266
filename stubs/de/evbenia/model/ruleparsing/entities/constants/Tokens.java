// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ruleparsing.entities.constants;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public enum Tokens {
    EQUALS, NOT_EQUALS;
    public static List<Tokens> getNegativeEquationTokens() { return null; }
    public String getText() { return null; }
    public II18nMsg getDesc() { return null; }
    public static Tokens[] getEquationTokens() { return null; }
    public static Tokens[] getNumericEquationTokens() { return null; }
}
