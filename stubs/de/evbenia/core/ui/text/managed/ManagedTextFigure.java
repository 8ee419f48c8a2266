// Stand-in for the host's rule text editor: edits the rule of a NavRuleManager; keeps its listeners.
package de.evbenia.core.ui.text.managed;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.events.IFigureMoveListener;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;
import de.evbenia.model.ruleparsing.process.NavRuleManager;

public class ManagedTextFigure extends Figure
{
	public final boolean multiline;
	public int minHeight;
	public NavRuleManager manager;
	public final List<EditListener> editListeners = new ArrayList<> ();
	private final ManagedText managedText = new ManagedText ();

	public ManagedTextFigure (boolean multiline)
	{
		this.multiline = multiline;
	}

	public ManagedText getManagedText ()
	{
		return managedText;
	}

	public void setManager (NavRuleManager manager)
	{
		this.manager = manager;
	}

	public void addEditListener (EditListener listener)
	{
		editListeners.add (listener);
	}

	// the text neither moves nor resizes here
	public void addFigureMoveListener (IFigureMoveListener listener)
	{
	}

	public void addResizeListener (Text.IResizeListener listener)
	{
	}

	public void setCursorToMouseLocation (MouseEvent event)
	{
	}
}
