// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities.variables;

import java.util.*;
import de.evbenia.model.evaluation.entities.operands.IOperand;

public class VariableDefinition {
    public String name;
    public IOperand getCorrectPath() { return null; }
}
