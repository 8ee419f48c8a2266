// Stand-in for the host's tree-table column: title, width, fix/expand flags, labels and a data object.
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;

public class TreeColumn
{
	static final int DEFAULT_WIDTH = 100;

	public II18nMsg msg;
	public List<II18nMsg> labels = new ArrayList<>();
	public List<Object> values;
	public boolean fix;
	public boolean optimalWidth;
	public boolean showExpandState;
	private int width;
	private Object data;

	public TreeColumn (int width)
	{
		this.width = width;
	}

	public TreeColumn (II18nMsg msg, int width)
	{
		this (width);
		this.msg = msg;
	}

	public String getTitle ()
	{
		String title = msg != null ? I18NMessages.getMessage (msg) : null;
		return title != null ? title : msg != null && msg.getKey () != null ? msg.getKey () : "";
	}

	public Object getData ()
	{
		return data;
	}

	public void setData (Object data)
	{
		this.data = data;
	}

	public int getCellWidth ()
	{
		return width > 0 ? width : DEFAULT_WIDTH;
	}

	public int getFixWidth ()
	{
		return width;
	}

	public void setWidth (int width)
	{
		this.width = width;
	}

	public void setLabels (List<II18nMsg> labels)
	{
		this.labels = labels;
	}

	@Override
	public String toString ()
	{
		return "TreeColumn " + getTitle ();
	}
}
