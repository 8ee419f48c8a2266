// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.graphics.Insets;

public class FigureBar extends Figure {
    public FigureBar(int p0, int p1, boolean p2) {}
    public FigureBar(int p0, int p1, boolean p2, int p3) {}
    public int alignment;
    public int grabLongitudinal;
    public boolean grabOrthogonal;
    public boolean horizontal;
    public Insets margins;
    public int spacing;
}
