// Stand-in for the host's popup-list cell editor: a list of labels for the cell; selecting one applies it,
// by default as the cell's text through the refresh handler.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.RefreshHandler;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;

public class PopupListEditorTemplate extends Figure implements ICellEditorTemplate
{
	public RefreshHandler refreshHandler;
	public List<MenuElement> activityList = new ArrayList<> ();
	public TreeCell cell;

	/** Opens the list for the cell. */
	public void open (TreeCell cell, RefreshHandler refreshHandler)
	{
		this.cell = cell;
		this.refreshHandler = refreshHandler;
		setLabels (cell);
	}

	/** The labels for the cell: by default the column's labels. */
	protected void setLabels (TreeCell cell)
	{
		if (cell != null && cell.getColumn () != null)
			setLabels (cell.getColumn ().labels);
	}

	public void setLabels (List<II18nMsg> labels)
	{
		activityList = new ArrayList<> ();
		if (labels != null)
			for (II18nMsg label : labels)
				activityList.add (new Activity (label));
	}

	/** The user picked the entry. */
	public void select (int index)
	{
		if (index >= 0 && index < activityList.size () && !applySelection (activityList.get (index)) && refreshHandler != null)
			refreshHandler.applyEditorValue (labelText (activityList.get (index)));
	}

	/** true if the selection was applied here; false: the entry's label is applied as text. */
	public boolean applySelection (MenuElement selected)
	{
		return false;
	}

	public boolean closeOnSelection (MenuElement selected)
	{
		return selected != null && activityList.contains (selected);
	}

	private static String labelText (MenuElement element)
	{
		II18nMsg msg = element.getMsg ();
		String text = msg != null ? I18NMessages.getMessage (msg) : null;
		return text != null ? text : msg != null && msg.getKey () != null ? msg.getKey () : "";
	}
}
