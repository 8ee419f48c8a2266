// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.text.EditListener;

public class SelectionListFigure extends Figure {
    public List<II18nMsg> labelKeys;
    public void setLabels(List<II18nMsg> p0) {}
    public void setLabels(II18nMsg[] p0) {}
    public SelectionListFigure(boolean p0) {}
    public void addEditListener(EditListener p0) {}
    public int getIndex() { return 0; }
    public void setIndex(int p0) {}
    public void setMsg(II18nMsg p0) {}
}
