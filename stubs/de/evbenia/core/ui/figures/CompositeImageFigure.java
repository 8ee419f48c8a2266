// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;

public class CompositeImageFigure extends Figure {
    public CompositeImageFigure(boolean p0) {}
    public void setImages(String p0, String p1, String p2) {}
}
