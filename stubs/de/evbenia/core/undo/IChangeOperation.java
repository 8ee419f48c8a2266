// Stand-in for the host's change operation: one undoable change of an undo step.
package de.evbenia.core.undo;

public interface IChangeOperation
{
	void undo ();

	void redo ();
}
