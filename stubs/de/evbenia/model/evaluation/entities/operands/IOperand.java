// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities.operands;

import java.util.*;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public interface IOperand {
    default TypeDefinition getResultingType() { return null; }
    default TypeDefinition getBaseType() { return null; }
    default IOperand getLastRelevantSegment() { return null; }
    default IOperand getNextRegularSegment() { return null; }
    default IOperand getNextSegment() { return null; }
    default PropertyDefinition getResultingPropDef() { return null; }
    default PropertyDefinition getSegmentPropDef() { return null; }
    default TypeDefinition getSegmentType() { return null; }
    default IOperand getThisOrNextRelevantSegment() { return null; }
    default boolean hasFilter() { return false; }
    default boolean isBooleanType() { return false; }
    default boolean isDateType() { return false; }
    default boolean isNumericType() { return false; }
    default boolean isTypeSegment() { return false; }
}
