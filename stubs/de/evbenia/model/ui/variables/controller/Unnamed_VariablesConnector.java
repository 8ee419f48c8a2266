// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.variables.controller;

import java.util.*;
import de.evbenia.core.ui.treetable.control.IDataConnector;
import de.evbenia.core.ui.treetable.control.TreeColumn;

public class Unnamed_VariablesConnector implements IDataConnector {
    public TreeColumn path;
    public void resetColumns() {}
}
