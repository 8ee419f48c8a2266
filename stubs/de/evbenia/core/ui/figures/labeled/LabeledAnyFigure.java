// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures.labeled;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.text.managed.ManagedTextFigure;

public class LabeledAnyFigure extends Figure {
    public void setFigure(Figure p0) {}
    public ManagedTextFigure fig;
    public LabeledAnyFigure(II18nMsg p0, Figure p1) {}
}
