// Stand-in for the host's editor with content proposals: a text editor that holds its proposal text manager.
package de.evbenia.core.ui.treetable.view.templates;

import de.evbenia.core.ui.text.managed.ContentProposalTextManager;

public abstract class ContentProposingEditorTemplate extends FreeTextEditorTemplate
{
	private ContentProposalTextManager textManager;

	public void setTextManager (ContentProposalTextManager textManager)
	{
		this.textManager = textManager;
	}

	public ContentProposalTextManager getTextManager ()
	{
		return textManager;
	}
}
