// Stand-in for the host's command type: commands are told apart by instance; the name is for display.
package de.evbenia.core.commands;

public class CommandType
{
	public final String name;

	public CommandType (String name)
	{
		this.name = name;
	}

	@Override
	public String toString ()
	{
		return name;
	}
}
