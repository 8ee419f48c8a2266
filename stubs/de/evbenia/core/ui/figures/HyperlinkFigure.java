// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public class HyperlinkFigure extends Figure {
    public HyperlinkFigure(II18nMsg p0) {}
    public void setMsg(II18nMsg p0) {}
}
