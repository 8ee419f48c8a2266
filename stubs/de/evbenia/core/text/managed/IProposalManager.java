// Stand-in for the host's proposal manager: content assist proposals for a managed text.
package de.evbenia.core.text.managed;

import java.util.List;
import java.util.Map;

import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.notification.EventType;

public interface IProposalManager
{
	/** Notified when a proposal was chosen (data: its text). */
	EventType PROPOSAL_SELECTED = new EventType ();

	boolean needCalculation (IPartition partition, int offset);

	void calculateProposals (IPartition partition, int offset);

	List<MenuElement> getFilteredProposals (String filter);

	/** @return the caret offset after the proposal was applied */
	int processProposal (MenuElement proposal);

	Object getSelectedElement ();

	Map<String, RGB> getColorMap ();
}
