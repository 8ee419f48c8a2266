// Stand-in for the host's marker of numeric base types (Integer, Decimal).
package de.evbenia.model.metamodel.entities.basetypes;

public interface INumericTypeDefinition
{
}
