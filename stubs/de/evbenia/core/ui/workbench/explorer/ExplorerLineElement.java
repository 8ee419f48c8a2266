// Stand-in for the host's explorer line: a section (its name) or an entry (a view with its open command);
// equal to another line with equal data and to the data it stands for.
package de.evbenia.core.ui.workbench.explorer;

import java.util.Objects;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;

public class ExplorerLineElement implements ITreeTableElement
{
	public Object data;
	public CommandType openCommand;
	public boolean isSection;
	public boolean personal;

	public ExplorerLineElement (Object data, CommandType openCommand, boolean isSection)
	{
		this.data = data;
		this.openCommand = openCommand;
		this.isSection = isSection;
	}

	public Object getData ()
	{
		return data;
	}

	public boolean isOfType (Object type)
	{
		return type instanceof Class && ((Class<?>) type).isInstance (data);
	}

	// a rebuilt line hands its state over to the line that stays
	public boolean takeoverContent (ITreeTableElement element)
	{
		if (element == this || !equals (element))
			return false;
		ExplorerLineElement line = (ExplorerLineElement) element;
		line.openCommand = openCommand;
		line.personal = personal;
		return true;
	}

	@Override
	public boolean equals (Object obj)
	{
		if (obj instanceof ExplorerLineElement)
			return isSection == ((ExplorerLineElement) obj).isSection && Objects.equals (data, ((ExplorerLineElement) obj).data);
		return obj != null && obj.equals (data);
	}

	@Override
	public int hashCode ()
	{
		return Objects.hashCode (data);
	}

	@Override
	public String toString ()
	{
		return String.valueOf (data);
	}
}
