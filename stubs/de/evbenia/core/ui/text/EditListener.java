// Stand-in for the host's edit listener: told when an edited value is to be applied or the edit is cancelled.
package de.evbenia.core.ui.text;

public interface EditListener
{
	boolean applyEditorValue ();

	void cancelEditing ();

	public static abstract class Stub implements EditListener
	{
		public boolean applyEditorValue ()
		{
			return true;
		}

		public void cancelEditing ()
		{
		}
	}
}
