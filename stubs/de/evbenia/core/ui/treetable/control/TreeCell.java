// Stand-in for the host's tree-table cell: the text or message a connector put in, colours, alignment and data.
package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.actions.OnCellClickAction;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.treetable.view.ICellTemplate;

public class TreeCell
{
	public TreeLine line;
	public ICellElement data;
	public Object type;
	public boolean multiline;
	public RGB bgColor;
	public RGB fgColor;
	public boolean isIndividual;
	public boolean usedColorFunction;
	public boolean usedTextColorFunction;
	public OnCellClickAction action;
	public ICellTemplate template;
	private final TreeColumn column;
	private String text;
	private II18nMsg msg;
	int hAlignment, vAlignment;

	public TreeCell (TreeLine line, TreeColumn column)
	{
		this.line = line;
		this.column = column;
	}

	public TreeColumn getColumn ()
	{
		return column;
	}

	public String getText ()
	{
		if (text != null)
			return text;
		String message = msg != null ? I18NMessages.getMessage (msg) : null;
		return message != null ? message : msg != null && msg.getKey () != null ? msg.getKey () : "";
	}

	public void setText (String text)
	{
		this.text = text;
		msg = null;
	}

	public void setMsg (II18nMsg msg)
	{
		this.msg = msg;
		text = null;
	}

	public void setHAlignment (int alignment)
	{
		hAlignment = alignment;
	}

	public void setVAlignment (int alignment)
	{
		vAlignment = alignment;
	}

	public void setAction (OnCellClickAction action)
	{
		this.action = action;
	}

	@Override
	public String toString ()
	{
		return getText ();
	}
}
