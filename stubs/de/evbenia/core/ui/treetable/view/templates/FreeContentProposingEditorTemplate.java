// Stand-in for the host's free-text editor with content proposals.
package de.evbenia.core.ui.treetable.view.templates;

public class FreeContentProposingEditorTemplate extends ContentProposingEditorTemplate
{
}
