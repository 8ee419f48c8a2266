// Stand-in for the host's type whose values are chosen along a controlled path: here a plain user type.
package de.evbenia.model.metamodel.entities;

public class ControlledPathTypeDefinition extends TypeDefinition
{
}
