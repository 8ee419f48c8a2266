// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.system.ui;

import java.util.*;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Rectangle;

public class Graphics {
    public void drawRectangle(Rectangle p0) {}
    public void fillRectangle(Rectangle p0) {}
    public void setAlpha(int p0) {}
    public void setBackground(RGB p0) {}
    public void setForeground(RGB p0) {}
    public void setLineWidth(int p0) {}
}
