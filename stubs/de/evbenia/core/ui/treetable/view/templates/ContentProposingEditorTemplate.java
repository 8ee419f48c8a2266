// Stand-in for the host's editor with content proposals: a text editor that asks its proposal manager for the
// proposals at the caret (the end of the typed text) and takes the one the user picks.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.List;

import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.text.managed.IProposalManager;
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

	/** Content assist: the proposals for the text typed so far, handed to the proposal manager lower-cased. */
	public List<MenuElement> propose ()
	{
		IProposalManager proposals = textManager.getProposalManager ();
		int caret = text.getText ().length ();
		if (proposals.needCalculation (null, caret))
		{
			proposals.calculateProposals (null, caret);
		}
		return proposals.getFilteredProposals (text.getText ().toLowerCase ());
	}

	/** The user picks a proposal: it becomes the text. */
	public void choose (MenuElement proposal)
	{
		textManager.getProposalManager ().processProposal (proposal);
		text.setText (proposal.getLabel ());
	}
}
