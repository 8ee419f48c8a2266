// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.formatting;

import java.util.*;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class DateFormatter implements IEvalResultFormatter {
    public DateFormatter(PropertyDefinition p0, boolean p1) {}
}
