// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.rule.view;

import java.util.*;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class NavRuleTextCellTemplateFactory implements ICellTemplateFactory {
    protected boolean isNavRuleTextColumn(TreeColumn p0) { return false; }
    public NavRuleTextCellTemplateFactory(TreeTable p0, boolean p1) {}
}
