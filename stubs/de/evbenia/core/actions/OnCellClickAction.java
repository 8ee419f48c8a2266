// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.actions;

import java.util.*;

public class OnCellClickAction extends de.evbenia.core.actions.Action {
}
