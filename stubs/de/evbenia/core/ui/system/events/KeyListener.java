// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.system.events;

import java.util.*;

public abstract class KeyListener {
    public void keyPressed(KeyEvent p0) {}
}
