// Stand-in for the host's text field: keeps its text, selection and edit state, and its key listeners.
package de.evbenia.core.ui.figures;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.system.events.KeyListener;

public class TextFigure extends Figure
{
	public final boolean multiline;
	public int minWidth;
	public boolean editing;
	public boolean allSelected;
	private String text;
	private final List<KeyListener> keyListeners = new ArrayList<> ();

	public TextFigure (String text, boolean multiline)
	{
		this.text = text;
		this.multiline = multiline;
	}

	public String getText ()
	{
		return text;
	}

	public void setText (String text)
	{
		this.text = text;
		allSelected = false;
	}

	public void selectAll ()
	{
		allSelected = true;
	}

	public void enableEdit ()
	{
		editing = true;
	}

	public void addKeyListener (KeyListener listener)
	{
		keyListeners.add (listener);
	}

	// what a key stroke does: informs the key listeners
	public void keyPressed (KeyEvent event)
	{
		for (KeyListener listener : new ArrayList<> (keyListeners))
			listener.keyPressed (event);
	}
}
