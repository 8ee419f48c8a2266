// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.metamodel.process;

import java.util.*;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class BaseTypeFactory {
    public static TypeDefinition getDateType() { return null; }
    public static TypeDefinition getDecimalType() { return null; }
    public static TypeDefinition getBooleanType() { return null; }
    public static TypeDefinition getIntegerType() { return null; }
    public static TypeDefinition getStringType() { return null; }
}
