// Stand-in for the host's rule operand: a parsed path segment, function or expression of the rule language.
package de.evbenia.model.evaluation.entities.operands;

import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public interface IOperand
{
	TypeDefinition getResultingType ();

	TypeDefinition getBaseType ();

	IOperand getLastRelevantSegment ();

	IOperand getNextRegularSegment ();

	IOperand getNextSegment ();

	PropertyDefinition getResultingPropDef ();

	PropertyDefinition getSegmentPropDef ();

	TypeDefinition getSegmentType ();

	IOperand getThisOrNextRelevantSegment ();

	boolean hasFilter ();

	boolean isBooleanType ();

	boolean isDateType ();

	boolean isNumericType ();

	boolean isTypeSegment ();
}
