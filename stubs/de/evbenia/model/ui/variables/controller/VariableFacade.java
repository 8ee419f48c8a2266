// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.variables.controller;

import java.util.*;
import de.evbenia.model.evaluation.entities.operands.IOperand;

public class VariableFacade {
    public IOperand getCorrectPath() { return null; }
}
