// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.text.managed;

import java.util.*;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.notification.EventType;

public interface IProposalManager {
    default Object getSelectedElement() { return null; }
    default void calculateProposals(IPartition p0, int p1) {}
    default Map<String, RGB> getColorMap() { return null; }
    default List<MenuElement> getFilteredProposals(String p0) { return null; }
    default boolean needCalculation(IPartition p0, int p1) { return false; }
    default int processProposal(MenuElement p0) { return 0; }
    EventType PROPOSAL_SELECTED = new EventType();
}
