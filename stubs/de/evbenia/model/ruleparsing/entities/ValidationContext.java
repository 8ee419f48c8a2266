// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ruleparsing.entities;

import java.util.*;
import de.evbenia.environment.Environment;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.IRuleInitializer;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class ValidationContext {
    public Environment env;
    public Map<ParsedRule, Boolean> lineRules;
    public ValidationContext(ValidationContext p0) {}
    public void activateRules() {}
    public List<VariableDefinition> getAllVariables() { return null; }
    public MetaModelManager getMmm() { return null; }
    public ModelKernelManager getModelKernelManager() { return null; }
    public TypeManager getTypeManager(TypeDefinition p0) { return null; }
    public boolean hasCascadingRule(TypeDefinition p0) { return false; }
    public List<VariableDefinition> variables;
    public void registerRuleInitializer(IRuleInitializer p0) {}
}
