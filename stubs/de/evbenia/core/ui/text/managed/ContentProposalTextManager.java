// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.text.managed;

import java.util.*;
import de.evbenia.core.text.managed.IProposalManager;

public class ContentProposalTextManager {
    public ContentProposalTextManager(IProposalManager p0) {}
    public IProposalManager getProposalManager() { return null; }
}
