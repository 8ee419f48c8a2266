// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.templates.factories;

import java.util.*;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;
import de.evbenia.core.ui.treetable.view.TreeTable;

public abstract class DefaultCellTemplateFactory implements ICellTemplateFactory {
    public TreeTable table;
    protected void createEditorTemplates() {}
    public ICellEditorTemplate listTemplate;
}
