// Stand-in for the host's data wrapper: an object that stands for a wrapped element.
package de.evbenia.core.activities;

public interface IDataWrapper
{
	Object getElement ();
}
