// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.explorer;

import java.util.*;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.IDataConnector;
import de.evbenia.core.ui.treetable.control.ITableDropHandler;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;

public class ExplorerPane extends Figure {
    public void activate() {}
    public List<ITreeTableElement> getSelectedElements() { return null; }
    public void refresh() {}
    public void setExplorerWidth(int p0) {}
    public void setConnector(IDataConnector p0) {}
    public void setTemplateFactory(ICellTemplateFactory p0) {}
    public void setDropHandler(ITableDropHandler p0) {}
    public void setMenuProvider(IActivityProvider p0) {}
}
