// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.process;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.utils.ListSortedMap;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.operands.IOperandsContainer;
import de.evbenia.model.evaluation.entities.operands.IParameterCategory;
import de.evbenia.model.evaluation.entities.operands.IParameterValue;

public class ParametricFilterCollector {
    public ListSortedMap<IParameterCategory, List<? extends IParameterValue>> getParameterValueMap(boolean p0) { return null; }
    public static final EventType REQUIRE_PARAMETER_SELECTION = new EventType();
    public String getParametricCategoryString() { return null; }
    public IParameterValue getSelectedValue(IParameterCategory p0) { return null; }
    public void initialize(EvaluationContext p0) {}
    public boolean isEverythingSelected(boolean p0) { return false; }
    public boolean requestFilterValues() { return false; }
    public boolean reset() { return false; }
    public void valueApplied(IParameterCategory p0, Object p1) {}
    public ParametricFilterCollector(IOperandsContainer p0) {}
}
