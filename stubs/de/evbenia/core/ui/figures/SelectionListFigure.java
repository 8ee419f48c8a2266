// Stand-in for the host's selection list: labels by key and the selected index; select() is a user's choice.
package de.evbenia.core.ui.figures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.text.EditListener;

public class SelectionListFigure extends Figure
{
	public List<II18nMsg> labelKeys = new ArrayList<> ();
	public II18nMsg msg;
	public final boolean editable;
	private int index = -1;
	private final List<EditListener> listeners = new ArrayList<> ();

	public SelectionListFigure (boolean editable)
	{
		this.editable = editable;
	}

	public void setLabels (List<II18nMsg> labels)
	{
		labelKeys = new ArrayList<> (labels);
	}

	public void setLabels (II18nMsg[] labels)
	{
		setLabels (Arrays.asList (labels));
	}

	public void setMsg (II18nMsg msg)
	{
		this.msg = msg;
	}

	public int getIndex ()
	{
		return index;
	}

	public void setIndex (int index)
	{
		this.index = index;
	}

	public void addEditListener (EditListener listener)
	{
		listeners.add (listener);
	}

	// what choosing an entry does: sets the index and lets the listeners apply it
	public void select (int index)
	{
		setIndex (index);
		for (EditListener listener : new ArrayList<> (listeners))
			listener.applyEditorValue ();
	}
}
