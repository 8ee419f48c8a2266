// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.*;

public class FreeContentProposingEditorTemplate extends ContentProposingEditorTemplate {
}
