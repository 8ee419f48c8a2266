// Stand-in for the host's drop handler marker: the plug-in only implements the type.
package de.evbenia.core.ui.dnd;

public interface IDropHandler
{
}
