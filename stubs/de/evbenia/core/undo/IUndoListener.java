// Stand-in for the host's undo listener: something that can make its undo manager the active one.
package de.evbenia.core.undo;

public interface IUndoListener
{
	void activateUndoManager ();
}
