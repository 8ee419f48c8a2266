// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.metamodel.view;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.model.evaluation.formatting.NumberFormatter;

public class NumberFormatFigure extends Figure {
    public NumberFormatFigure(boolean p0) {}
    public void setFormatter(NumberFormatter p0) {}
}
