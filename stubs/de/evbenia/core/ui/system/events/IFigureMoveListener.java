// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.system.events;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;

public interface IFigureMoveListener {
    default void coordinateSystemChanged(Figure p0) {}
}
