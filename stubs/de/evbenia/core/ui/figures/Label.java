// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.fonts.Font;
import de.evbenia.core.logging.II18nMsg;

public class Label extends Figure {
    public Label(II18nMsg p0) {}
    public Label() {}
    public int alignment;
    public void setFont(Font p0) {}
    public void setText(String p0) {}
    public void setMsg(II18nMsg p0) {}
}
