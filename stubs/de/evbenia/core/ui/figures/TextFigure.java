// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.ui.system.events.KeyListener;

public class TextFigure extends Figure {
    public TextFigure(String p0, boolean p1) {}
    public int minWidth;
    public void addKeyListener(KeyListener p0) {}
    public void enableEdit() {}
    public String getText() { return null; }
    public void selectAll() {}
    public void setText(String p0) {}
}
