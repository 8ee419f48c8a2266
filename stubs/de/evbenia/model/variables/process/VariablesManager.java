// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.variables.process;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.model.evaluation.entities.EvaluationContext;

public class VariablesManager {
    public static final EventType GLOBAL_VARS_CHANGED = new EventType();
    public static final EventType VARS_RULE_CHANGED = new EventType();
    public EvaluationContext globalContext;
}
