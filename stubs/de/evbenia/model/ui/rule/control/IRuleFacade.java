// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.rule.control;

import java.util.*;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.process.NavRuleManager;

public interface IRuleFacade {
    default NavRuleManager getRuleManager() { return null; }
    default void setTypeDefinition(TypeDefinition p0) {}
    default String getText() { return null; }
    default void applyText(String p0) {}
    default void reset() {}
    default void applyEdit() {}
    default void applyEdit(String p0, String p1) {}
}
