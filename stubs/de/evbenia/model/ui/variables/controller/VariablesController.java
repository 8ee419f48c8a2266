// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.variables.controller;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.model.evaluation.entities.operands.IOperandsContainer;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;

public class VariablesController {
    public ValidationContext validationCtx;
    public boolean updatePaths() { return false; }
    public EventType MODIFIED;
    public List<VariableFacade> getVisibleVariables() { return null; }
    public void initialize(List<VariableDefinition> p0, ValidationContext p1) {}
    public Unnamed_VariablesConnector connector;
    public VariablesController(IOperandsContainer p0) {}
}
