// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.text.managed;

import java.util.*;

public class Unnamed_ManagedText {
    public boolean isProposalPaneOpen() { return false; }
    public void refresh(boolean p0) {}
}
