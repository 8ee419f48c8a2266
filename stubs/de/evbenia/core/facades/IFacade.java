// Stand-in for the host's facade: an editable view of an element that it reads again on refresh.
package de.evbenia.core.facades;

public interface IFacade<T>
{
	T getElement ();

	/** Reads the element's data again. */
	void refresh ();
}
