// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ruleparsing.process;

import java.util.*;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.model.ui.rule.control.IRuleFacade;

public class NavRuleManager {
    public NavRuleManager(ValidationContext p0) {}
    public void addListener(IRuleFacade p0) {}
    public void applyEdit() {}
    public void applyText(String p0) {}
    public TypeDefinition getBaseType() { return null; }
    public ParsedRule getParsedRule() { return null; }
    public String getText() { return null; }
    public String getTextForSave() { return null; }
    public boolean isRuleAvailable() { return false; }
    public boolean isTextChanged() { return false; }
    public void setBaseType(TypeDefinition p0) {}
    public void setInitialText(String p0) {}
    public void setText(String p0) {}
    public boolean takeOverActivatedIndentString() { return false; }
}
