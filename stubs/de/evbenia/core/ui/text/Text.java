// Stand-in for the host's editable text: keeps the text and edit state; applying or cancelling an edit
// informs its edit listeners.
package de.evbenia.core.ui.text;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Insets;
import de.evbenia.core.ui.figures.Figure;

public class Text extends Figure
{
	public static final Insets TEXT_INSETS = new Insets (2);
	public final SelectionHandler selHandler = new SelectionHandler ();
	public boolean applyOnFocusLost;
	public boolean editMode;
	public final List<EditListener> editListeners = new ArrayList<> ();
	private String text = "";

	public String getText ()
	{
		return text;
	}

	public void setText (String text)
	{
		this.text = text != null ? text : "";
	}

	public void setEditMode (boolean editMode)
	{
		this.editMode = editMode;
	}

	// ends the edit; the listeners apply the text
	public boolean applyEdit ()
	{
		editMode = false;
		boolean applied = true;
		for (EditListener listener : new ArrayList<> (editListeners))
			applied &= listener.applyEditorValue ();
		return applied;
	}

	public void cancelEditing ()
	{
		editMode = false;
		for (EditListener listener : new ArrayList<> (editListeners))
			listener.cancelEditing ();
	}

	public interface IResizeListener
	{
		void resized (Dimension size);
	}
}
