// Stand-in for the host's exception for an argument that cannot be used.
package de.evbenia.core.utils;

public class InvalidArgumentException extends Exception
{
}
