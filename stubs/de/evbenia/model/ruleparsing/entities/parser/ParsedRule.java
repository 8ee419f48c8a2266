// Stand-in for the host's parsed rule: the operand parsed from a rule text, or the errors that the text has.
package de.evbenia.model.ruleparsing.entities.parser;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.logging.I18NMessage;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class ParsedRule
{
	public final String text;
	/** the parsed operand; for a rule with errors an operand that only yields its text, null for an empty rule */
	public IOperand path;
	public final List<I18NMessage> errors = new ArrayList<I18NMessage> ();
	private final TypeDefinition baseType;

	public ParsedRule (String text, TypeDefinition baseType)
	{
		this.text = text;
		this.baseType = baseType;
	}

	public boolean hasErrors ()
	{
		return !errors.isEmpty ();
	}

	public IOperand getCorrectPath ()
	{
		return hasErrors () ? null : path;
	}

	public TypeDefinition getBaseType ()
	{
		IOperand p = getCorrectPath ();
		TypeDefinition td = p != null ? p.getBaseType () : null;
		return td != null ? td : baseType;
	}

	public TypeDefinition getResultingType ()
	{
		IOperand p = getCorrectPath ();
		return p != null ? p.getResultingType () : null;
	}

	public PropertyDefinition getResultingPropDef ()
	{
		IOperand p = getCorrectPath ();
		return p != null ? p.getResultingPropDef () : null;
	}

	public boolean isTypeRule ()
	{
		IOperand p = getCorrectPath ();
		return p != null && p.isTypeSegment () && p.getNextSegment () == null;
	}

	public boolean isDateRule ()
	{
		return getCorrectPath () != null && path.isDateType ();
	}

	public boolean isNumericRule ()
	{
		return getCorrectPath () != null && path.isNumericType ();
	}

	@Override
	public String toString ()
	{
		return text;
	}
}
