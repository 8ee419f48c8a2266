// Stand-in for the host's action that a click on a table cell runs.
package de.evbenia.core.actions;

public class OnCellClickAction extends Action
{
}
