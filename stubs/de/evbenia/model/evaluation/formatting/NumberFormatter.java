// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.formatting;

import java.util.*;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class NumberFormatter implements IEvalResultFormatter {
    public NumberFormatter(PropertyDefinition p0, boolean p1, boolean p2) {}
    public void editPattern(String p0) {}
    public boolean isNo0Values() { return false; }
    public static void resetDefault() {}
    public void setNo0Values(boolean p0) {}
}
