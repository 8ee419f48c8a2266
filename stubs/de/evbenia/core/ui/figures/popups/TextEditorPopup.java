// Stand-in for the host's text editor popup: edits a text for an owner; applying informs the edit listeners.
package de.evbenia.core.ui.figures.popups;

import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;

public class TextEditorPopup extends ExpandingPopupFigure
{
	public final boolean multiline;
	public final Text text = new Text ();

	public TextEditorPopup (boolean multiline)
	{
		this.multiline = multiline;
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

	public void startEditing (Figure owner, String value, Rectangle bounds, MouseEvent event)
	{
		text.setText (value);
		text.setEditMode (true);
		openPopup (owner, bounds, bounds);
	}
}
