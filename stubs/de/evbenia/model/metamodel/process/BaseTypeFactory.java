// Stand-in for the host's base types: one shared instance each of String, Integer, Decimal, Boolean and Date.
package de.evbenia.model.metamodel.process;

import java.util.Arrays;
import java.util.List;

import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.BooleanTypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.DateTypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.NumericTypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.StringTypeDefinition;

public class BaseTypeFactory
{
	private static final TypeDefinition STRING = new StringTypeDefinition ();
	private static final TypeDefinition INTEGER = new NumericTypeDefinition (true);
	private static final TypeDefinition DECIMAL = new NumericTypeDefinition (false);
	private static final TypeDefinition BOOLEAN = new BooleanTypeDefinition ();
	private static final TypeDefinition DATE = new DateTypeDefinition ();

	public static TypeDefinition getStringType ()
	{
		return STRING;
	}

	public static TypeDefinition getIntegerType ()
	{
		return INTEGER;
	}

	public static TypeDefinition getDecimalType ()
	{
		return DECIMAL;
	}

	public static TypeDefinition getBooleanType ()
	{
		return BOOLEAN;
	}

	public static TypeDefinition getDateType ()
	{
		return DATE;
	}

	/** @return the base types: String, Integer, Decimal, Boolean, Date */
	public static List<TypeDefinition> getBaseTypes ()
	{
		return Arrays.asList (STRING, INTEGER, DECIMAL, BOOLEAN, DATE);
	}
}
