// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.text.managed.ContentProposalTextManager;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;

public abstract class ContentProposingEditorTemplate extends Figure implements ICellEditorTemplate {
    public void setTextManager(ContentProposalTextManager p0) {}
    public ContentProposalTextManager getTextManager() { return null; }
}
