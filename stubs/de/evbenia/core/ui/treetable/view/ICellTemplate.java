// Stand-in for the host's cell template marker interface.
package de.evbenia.core.ui.treetable.view;

public interface ICellTemplate {
}
