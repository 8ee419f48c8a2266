// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities.operands;

import java.util.*;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class NavigationSegment extends AbstractOperand {
    public NavigationSegment(PropertyDefinition p0) {}
    public boolean needToCreateLineContext;
    public VariableDefinition var;
}
