// Stand-in for the host's text field: keeps its text, selection and edit state.
package de.evbenia.core.ui.figures;

import de.evbenia.core.ui.system.events.KeyListener;

public class TextFigure extends Figure
{
	public final boolean multiline;
	public int minWidth;
	public boolean editing;
	public boolean allSelected;
	private String text;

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

	// no keys are struck here: the text is set
	public void addKeyListener (KeyListener listener)
	{
	}
}
