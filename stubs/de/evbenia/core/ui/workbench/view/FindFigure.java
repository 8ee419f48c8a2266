// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.view;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.find.IFindController;

public class FindFigure extends Figure {
    public IFindController controller;
    public void stateChanged() {}
}
