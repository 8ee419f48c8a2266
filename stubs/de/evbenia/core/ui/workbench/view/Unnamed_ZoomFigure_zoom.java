// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.workbench.view;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.figures.Figure;

public class Unnamed_ZoomFigure_zoom extends Figure {
    public EventType VALUE_CHANGED;
}
