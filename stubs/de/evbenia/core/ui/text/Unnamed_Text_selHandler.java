// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.text;

import java.util.*;

public class Unnamed_Text_selHandler {
    public void selectAll() {}
}
