// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.system.events;

import java.util.*;

public abstract class MouseListener {
    public boolean mouseDoubleClicked(MouseEvent p0) { return false; }
    public void mousePressed(MouseEvent p0) {}
    public void mouseReleased(MouseEvent p0) {}
    public void mouseDragged(MouseEvent p0) {}
    public void mouseEntered(MouseEvent p0) {}
    public void mouseExited(MouseEvent p0) {}
}
