// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.metamodel.entities;

import java.util.*;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.evaluation.process.EvaluationException;

public class PropertyDefinition {
    public IEvalResultFormatter getFormatter() { return null; }
    public TypeDefinition getOwner() { return null; }
    public TypeDefinition getType() { return null; }
    public PropertyDefinition(TypeDefinition p0, String p1, TypeDefinition p2) {}
    public String defltFormat;
    public String defltHeadline;
    public int unique;
    public String getName() { return null; }
    public List<String> getValuesList() { return null; }
    public boolean hasValues() { return false; }
    public boolean isPointingToADependentType() { return false; }
    public boolean isToMany() { return false; }
    public void setToMany(boolean p0) {}
    public PropertyDefinition reverse;
    public IFieldEntry adaptValue(Object p0) throws EvaluationException { return null; }
}
