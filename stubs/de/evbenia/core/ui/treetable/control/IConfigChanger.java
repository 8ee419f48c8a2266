// Stand-in for the host's marker of connectors whose table can change the view configuration.
package de.evbenia.core.ui.treetable.control;

public interface IConfigChanger
{
}
