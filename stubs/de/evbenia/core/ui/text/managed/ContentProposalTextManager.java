// Stand-in for the host's proposal text manager: keeps the proposal manager it serves.
package de.evbenia.core.ui.text.managed;

import de.evbenia.core.text.managed.IProposalManager;

public class ContentProposalTextManager
{
	private final IProposalManager proposalManager;

	public ContentProposalTextManager (IProposalManager proposalManager)
	{
		this.proposalManager = proposalManager;
	}

	public IProposalManager getProposalManager ()
	{
		return proposalManager;
	}
}
