// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.rule.view;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;

public class NavRuleEditorTemplate extends Figure implements ICellEditorTemplate {
    public void close() {}
}
