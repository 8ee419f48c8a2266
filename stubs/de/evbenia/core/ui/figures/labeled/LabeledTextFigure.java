// Stand-in for the host's labelled text field: a label key over an editable Text.
package de.evbenia.core.ui.figures.labeled;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;

public class LabeledTextFigure extends Figure
{
	public II18nMsg label;
	public Text text = new Text ();
	public int figureWidth;

	public LabeledTextFigure (II18nMsg label)
	{
		this.label = label;
		add (text);
	}

	public void addEditListener (EditListener.Stub listener)
	{
		text.editListeners.add (listener);
	}

	public String getText ()
	{
		return text.getText ();
	}

	public void setText (String value)
	{
		text.setText (value);
	}

	public boolean isInEditMode ()
	{
		return text.editMode;
	}

	public void finishEdit ()
	{
		if (text.editMode)
			text.applyEdit ();
	}
}
