// Stand-in for the host's key value pair: a text key for a value.
package de.evbenia.core.utils;

public class KeyValuePair<T>
{
	public String key;
	public T value;
}
