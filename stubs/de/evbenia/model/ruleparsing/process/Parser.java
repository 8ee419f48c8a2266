// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ruleparsing.process;

import java.util.*;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class Parser {
    public ParsedRule parseAndTest(String p0) { return null; }
    public Parser(ValidationContext p0, TypeDefinition p1) {}
}
